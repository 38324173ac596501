package com.belbevik.belgian_beer_brewers;

/**
 * A quality label a brewery or a beer can carry. Two labels with the same id are the same label,
 * so lists of labels find and remove them by id.
 */
public class Label {

    private int id;
    private String name, website;

    public Label(int id, String name, String website){
        this.id = id;
        this.name = name;
        this.website = website;
    }

    public int getId(){
        return id;
    }

    public String getName(){
        return name;
    }

    public String getWebsite(){
        return website;
    }

    /**
     * Label pictures are stored on the server under their id.
     */
    public String getPicture(){
        return UtilWebCommon.WEB_LABELS_PICT + id + ".png";
    }

    @Override
    public boolean equals(Object o){
        return (o instanceof Label) && ((Label) o).id == id;
    }

    @Override
    public int hashCode(){
        return id;
    }
}
