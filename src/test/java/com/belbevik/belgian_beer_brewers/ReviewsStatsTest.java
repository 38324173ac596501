/*
 * Opens the reviews and statistics screens for the signed-in seed brewer and reads what they show
 * from their views and chart data. Reviews sit in one BeerReviewsFragment per language page of a
 * ViewPager, found by their LANG argument; changing the beer reloads them in the background, so
 * the test settles the Host before reading again. The statistics depend on review dates counted
 * back from today, so expected labels and picked dates are computed from the current calendar, and
 * each picked date waits for the reload.
 */
package com.belbevik.belgian_beer_brewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.astuetz.PagerSlidingTabStrip;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The reviews of a beer by language, and the review statistics of a period. */
public class ReviewsStatsTest extends AppTest {

    /**
     * The fragment manager can hold fragments of other pages, so one matches only if its LANG
     * argument equals lang and it is attached; its view then holds the list. Fails the test when
     * no page matches.
     */
    private static ListView reviewsOf(MyReviewsActivity screen, String lang) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && lang.equals(f.getArguments().getString(BeerReviewsFragment.LANG)) && f.isAdded()) {
                return f.getView().findViewById(R.id.reviewsListView);
            }
        }
        throw new AssertionError("no " + lang + " tab");
    }

    @Test
    public void reviewsShowOneTabPerLanguageWithItsIcon() {
        signIn(MAIL, PWD);
        MyReviewsActivity screen = open(MyReviewsActivity.class, new Intent());

        ViewPager pager = screen.findViewById(R.id.pager);
        // Three language pages; the adapter also acts as the tab strip's icon provider, so the
        // tabs show icons rather than titles.
        assertEquals(3, pager.getAdapter().getCount());
        PagerSlidingTabStrip.IconTabProvider icons = (PagerSlidingTabStrip.IconTabProvider) pager.getAdapter();
        assertEquals(R.mipmap.ic_world, icons.getPageIconResId(0));
        assertEquals(R.mipmap.ic_french, icons.getPageIconResId(1));
        // The strip's first child is the row of tabs, one ImageButton per page because the adapter
        // gives icons.
        ViewGroup tabs = (ViewGroup) ((PagerSlidingTabStrip) screen.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0) instanceof ImageButton);

        // The beer shown first has two English and two French reviews.
        ListView english = reviewsOf(screen, "EN");
        assertEquals(2, english.getAdapter().getCount());
        View first = english.getAdapter().getView(0, null, english);
        assertEquals("Anna Smith", text(first, R.id.userNameTextView));
        assertEquals("Very good.", text(first, R.id.rateCommentTextView));
        assertEquals(2, reviewsOf(screen, "FR").getAdapter().getCount());

        ((Spinner) screen.findViewById(R.id.beerSpinner)).setSelection(1);
        // Selecting another beer reloads its reviews in the background; settle waits for that work
        // and its UI updates before counting.
        Host.settle();
        assertEquals(1, reviewsOf(screen, "EN").getAdapter().getCount());
    }

    /**
     * Today minus daysAgo in the chart's dd-MM label form, so day(0) is today.
     */
    private static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat("dd-MM").format(c.getTime());
    }

    /**
     * The five star counts as shown text, in order from 1 star to 5 stars.
     */
    private static List<String> starCounts(MyStatsActivity screen) {
        List<String> counts = new ArrayList<>();
        for (int id : new int[] {R.id.star1Rate, R.id.star2Rate, R.id.star3Rate, R.id.star4Rate, R.id.star5Rate}) {
            counts.add(text(screen, id));
        }
        return counts;
    }

    @Test
    public void statsCountTheReviewsOfTheLastWeekPerDayAndPerStar() {
        signIn(MAIL, PWD);
        MyStatsActivity screen = open(MyStatsActivity.class, new Intent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chartLayout).getVisibility());

        // seed: beer 1 has 5 stars 1 day ago, 4 and 4 stars 2 days ago, 2 stars 3 days ago
        assertEquals(List.of("0", "1", "0", "2", "1"), starCounts(screen));
        // Bar width scales with the count: 4 stars has 2 reviews and 5 stars 1, so the 5-star bar
        // is half as wide, and a count of 0 gives width 0.
        int width4 = screen.findViewById(R.id.star4Bar).getLayoutParams().width;
        int width5 = screen.findViewById(R.id.star5Bar).getLayoutParams().width;
        assertTrue(width4 > width5 && width5 == width4 / 2);
        assertEquals(0, screen.findViewById(R.id.star3Bar).getLayoutParams().width);

        LineChart line = screen.findViewById(R.id.line_chart);
        // One entry per day from 7 days ago to today, 8 in all: 1, 2 and 1 reviews on days 3, 2
        // and 1 back, and none today.
        List<Float> perDay = new ArrayList<>();
        for (Entry e : line.getData().getDataSets().get(0).getEntries()) {
            perDay.add(e.getY());
        }
        assertEquals(List.of(0f, 0f, 0f, 0f, 1f, 2f, 1f, 0f), perDay);
        // x 0 is labelled with the day 7 days back and x 7 with today, so the default period is
        // the last week.
        assertEquals(day(7), line.getXAxis().getFormattedLabel(0));
        assertEquals(day(0), line.getXAxis().getFormattedLabel(7));

        PieChart pie = screen.findViewById(R.id.pie_chart);
        List<PieEntry> slices = pie.getData().getDataSets().get(0).getEntries();
        // Slice 3 holds the 4-star count: 2 of the 4 reviews, shown as 50 %.
        assertEquals(2f, slices.get(3).getValue(), 0f);
        assertEquals("50 %", pie.getData().getFormattedValue(slices.get(3), 0));
        // Slice 0, 1 star, has no reviews and gets an empty label.
        assertEquals("", pie.getData().getFormattedValue(slices.get(0), 0));
    }

    /**
     * Opens the date dialog of the tapped container, sets the picker to today plus daysFromNow,
     * confirms, then waits for the statistics to reload.
     */
    private static void pickDate(MyStatsActivity screen, int container, int daysFromNow) {
        click(screen, container);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysFromNow);
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.okButton).performClick();
        Host.settle();
    }

    @Test
    public void statsPeriodKeepsBeginBeforeEnd() {
        signIn(MAIL, PWD);
        MyStatsActivity screen = open(MyStatsActivity.class, new Intent());

        // A begin one day ahead falls after the end, today, and is refused; an end 8 days back
        // falls before the begin, still 7 days back, and is refused too.
        pickDate(screen, R.id.beginDateContainer, 1);
        assertEquals(string(R.string.text_begin_date_before_end), toast());
        pickDate(screen, R.id.endDateContainer, -8);
        assertEquals(string(R.string.text_end_date_after_begin), toast());

        // a begin 30 days back takes in the 3 stars review of 20 days ago
        pickDate(screen, R.id.beginDateContainer, -30);
        // The 3-star review of 20 days ago now counts as well.
        assertEquals(List.of("0", "1", "1", "2", "1"), starCounts(screen));
        LineChart line = screen.findViewById(R.id.line_chart);
        // 30 days back to today, both included, gives 31 daily entries.
        assertEquals(31, line.getData().getDataSets().get(0).getEntries().size());
    }
}
