package com.belbevik.belgian_beer_brewers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests share: the seeded accounts of the stub service (stubs/server/seed.sql), and the
 * host's side of the app under Robolectric. The stub servers must run (stubs/start.sh).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /** Brewer 1 of the seed, whose brewery and beers the tests only read. */
    static final String MAIL = "brewer@goudenhop.example", PWD = "12345678";
    /** Brewer 2 of the seed, whose brewery and beers the tests change. */
    static final String OTHER_MAIL = "other@klokke.example", OTHER_PWD = "87654321";
    /** Where the stub servers keep their database and the uploaded pictures. */
    static final File DATA = new File(System.getenv().getOrDefault("BELGIANBEER_DATA", "/tmp/belgianbeer-stub"));
    static final File PICTURES = new File(DATA, "belgianbeer/pictures");
    /** Seed pictures: 400x400 and 800x400. */
    static final File SQUARE = new File("stubs/server/pictures/beer1.png").getAbsoluteFile();
    static final File WIDE = new File("stubs/server/pictures/brewery1.png").getAbsoluteFile();

    static BelgianBeerBrewersApp app() {
        return (BelgianBeerBrewersApp) RuntimeEnvironment.getApplication();
    }

    @Before
    public void installHost() {
        Host.install();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Host.settle();
        return activity;
    }

    /** Opens the screen that the activity started last; it must be of that class. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Signs in through the sign-in form and opens the brewery screen it leads to. */
    static MyBreweryActivity signIn(String mail, String pwd) {
        SigninActivity signin = open(SigninActivity.class, new Intent());
        type(signin, R.id.mailEditText, mail);
        type(signin, R.id.pwdEditText, pwd);
        click(signin, R.id.signinClassic);
        return follow(signin, MyBreweryActivity.class);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.settle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return app().getString(id);
    }

    /** Picks the file in the gallery that the activity opened, as the gallery answers; null: no row. */
    static void pickPicture(Activity activity, File picture) {
        Gallery.picture = picture == null ? null : picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Host.settle();
    }

    /** One value read from the stub service's database. */
    static String server(String sql, String... args) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(DATA, "belgianbeer.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The media store of the gallery: every picture is the one file the test chose. */
    public static class Gallery extends ContentProvider {
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (picture != null) {
                cursor.addRow(new Object[] {picture});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
