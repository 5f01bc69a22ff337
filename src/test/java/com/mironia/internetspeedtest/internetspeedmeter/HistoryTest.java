/*
 * Checks the history list from MainActivity's start. Each test begins with two rows written
 * straight into the database, an hour apart, and the default time zone is fixed to UTC so the
 * shown times are the same on any machine. Tests read the laid-out rows, answer the delete dialog
 * both ways and open one row's detail screen.
 */
package com.mironia.internetspeedtest.internetspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mironia.internetspeedtest.internetspeedmeter.activity.DetailActivity;
import com.mironia.internetspeedtest.internetspeedmeter.activity.MainActivity;
import com.mironia.internetspeedtest.internetspeedmeter.utils.DataBaseHelper;
import com.mironia.internetspeedtest.internetspeedmeter.utils.HistoryModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.TimeZone;

/** The history list, its delete dialog and the detail screen, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    MainActivity activity;
    RecyclerView list;

    @Before
    public void startWithTwoRows() {
        // Formatted times depend on the default zone, so fixing it keeps the expected strings
        // valid.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        addRow("1700000000000", "21", "54.2", "12.5", "Acme Net", "Berlin");
        // 1700003600000 minus 1700000000000 is 3600000 ms, one hour, which is why the second row's
        // time reads one hour later.
        addRow("1700003600000", "35", "8.1", "2.3", "Other ISP", "Paris");
        activity = Robolectric.setupActivity(MainActivity.class);
        list = activity.findViewById(R.id.recyclerview_data);
        layOut();
    }

    static void addRow(String time, String ping, String download, String upload, String isp, String host) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("ping", ping);
        values.put("download", download);
        values.put("upload", upload);
        values.put("isp_name", isp);
        values.put("host_location", host);
        // Inserts through a new helper, so the table is created on first use; id is left out for
        // AUTOINCREMENT to fill, which gives save order.
        new DataBaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("history", null, values);
    }

    void layOut() {
        // Idling the main looper first runs any posted work, so the layout sees the current items.
        shadowOf(Looper.getMainLooper()).idle();
        AppTest.laidOut(list);
    }

    String text(int row, int id) {
        // The row index is the child index, which holds while both rows fit the 1920-pixel layout.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsStoredRows() {
        assertEquals(2, list.getChildCount());
        assertEquals("14/11/23 10:13 PM", text(0, R.id.id_date));
        assertEquals("21", text(0, R.id.txt_wifi));
        assertEquals("54.2", text(0, R.id.mobile));
        assertEquals("12.5", text(0, R.id.total));
        assertEquals("14/11/23 11:13 PM", text(1, R.id.id_date));
    }

    @Test
    public void deleteAsksThenRemovesOnlyOnYes() {
        list.getChildAt(0).findViewById(R.id.img_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Delete Record", shadowOf(dialog).getTitle().toString());
        // The negative button must leave both the shown list and the stored rows unchanged.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        layOut();
        assertEquals(2, list.getChildCount());
        assertEquals(2, new DataBaseHelper(activity).get_history().size());

        // Yes on the first row removes the ping 21 result, so the ping 35 result moves to index 0,
        // both in the list and in storage.
        list.getChildAt(0).findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layOut();
        assertEquals(1, list.getChildCount());
        assertEquals("35", text(0, R.id.txt_wifi));
        List<HistoryModel> stored = new DataBaseHelper(activity).get_history();
        assertEquals(1, stored.size());
        assertEquals("35", stored.get(0).getPing());
    }

    @Test
    public void tappedRowOpensItsDetails() {
        // Tapping row 1's card sends that row's result to DetailActivity in the intent.
        list.getChildAt(1).findViewById(R.id.linearCard).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // Building from that intent shows the detail screen as the tap would, with units added to
        // the values.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("Date: 14/11/23 11:13 PM", ((TextView) detail.findViewById(R.id.txt_date)).getText().toString());
        assertEquals("35 ms", ((TextView) detail.findViewById(R.id.pingTextView)).getText().toString());
        assertEquals("8.1 Mbps", ((TextView) detail.findViewById(R.id.downloadTextView)).getText().toString());
        assertEquals("2.3 Mbps", ((TextView) detail.findViewById(R.id.uploadTextView)).getText().toString());
        assertEquals("Other ISP", ((TextView) detail.findViewById(R.id.txt_isp_name)).getText().toString());
        assertEquals("Paris", ((TextView) detail.findViewById(R.id.txt_host_location)).getText().toString());
        // The close image finishes the detail screen.
        detail.findViewById(R.id.img_close).performClick();
        assertTrue(detail.isFinishing());
    }
}
