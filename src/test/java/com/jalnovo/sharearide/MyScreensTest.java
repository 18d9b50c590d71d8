/*
 * Tests the fragments for requested rides and admin messages, opened from the main menu, and the
 * points history screen. Each check works on RecyclerView rows built by `bind`, and server state
 * is read from or altered through `server`. One test stops and restarts the server to drive a
 * failed cancel and a reply that arrives after the fragment has been replaced. Another feeds a
 * picked image file into the message fragment and checks the uploaded bytes and the row that shows
 * them.
 */
package com.jalnovo.sharearide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.ReplacementServer;

public class MyScreensTest extends AppTestBase {

    /**
     * Creates and binds a holder straight through the adapter, without layout, so any position can
     * be inspected. Passing the position's view type lets adapters with several row kinds use the
     * right row layout.
     */
    static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * The menu click replaces the fragment. Idling runs that transaction, and the wait covers the
     * adapter, which is set only once data arrives.
     */
    static RecyclerView open(MainActivity activity, int menuItem, int listId) throws Exception {
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) activity.findViewById(listId);
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void cancelRemovesMyRequest() throws Exception {
        final MainActivity activity = start();
        RecyclerView list = open(activity, R.id.menu_requested_rides, R.id.requestedRidesList);
        assertEquals(1, list.getAdapter().getItemCount());
        // Row 0 is the user's only request. Its cancel opens a SweetAlert dialog whose confirm
        // button sends the cancellation.
        bind(list, 0).itemView.findViewById(R.id.txtCancelRequest).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        final TextView message = (TextView) activity.findViewById(R.id.tvnofeed);
        // The empty message is shown only once the list has no requests left.
        idleUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("You have not requested any rides yet.", message.getText().toString());
        // Of the two seeded requests, only the other user's request, id 22, remains on the server.
        assertEquals(1, server.store.requests.size());
        assertEquals("22", server.store.requests.get(0).get("id").getAsString());
        activity.findViewById(R.id.fab_addRides).performClick();
        assertEquals(AddRequestedRidesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedCancelSaysSoAndLeavingBeforeTheReplyIsSafe() throws Exception {
        MainActivity activity = start();
        RecyclerView list = open(activity, R.id.menu_requested_rides, R.id.requestedRidesList);
        bind(list, 0).itemView.findViewById(R.id.txtCancelRequest).performClick();
        final SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // With the server stopped, the confirm fails, and the same dialog switches to a warning
        // whose text says so.
        server.stop();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idleUntil(() -> ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString().contains("could not be cancelled"));
        assertEquals(SweetAlertDialog.WARNING_TYPE, dialog.getAlerType());

        // A fresh server from the seed file, on the same port, so the second confirm can succeed.
        server = new ReplacementServer(new File("stubs/seed.json"));
        server.start(port);
        // Inside the block the confirm is pressed and the menu replaces the fragment, so the reply
        // reaches a fragment that has already left the screen.
        synchronized (server) {// holds the reply back until the screen is left
            dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            shadowOf(activity).clickMenuItem(R.id.menu_messages);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits until the server has applied the cancel, leaving one request.
        idleUntil(() -> server.store.requests.size() == 1);
        // Gives the reply time to arrive, then runs its callbacks. The test passes as long as none
        // of them throws.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adminThreadShowsBothRowKindsAndSendsAnImage() throws Exception {
        final MainActivity activity = start();
        final RecyclerView list = open(activity, R.id.menu_messages, R.id.messageItemRecyclerView);
        // The two seeded messages use view types 1 and 2, and the check below requires the two
        // kinds to get different background colours.
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(2, list.getAdapter().getItemViewType(1));
        assertEquals("Points are added by the admin on request.",
                ((TextView) bind(list, 1).itemView.findViewById(R.id.txtMessageText)).getText().toString());

        assertNotEquals(((ColorDrawable) bind(list, 0).itemView.getBackground()).getColor(),
                ((ColorDrawable) bind(list, 1).itemView.getBackground()).getColor());

        // Copies a drawable PNG into a temp file that is delivered as the picked image. Request
        // code 1 with RESULT_OK and the file's Uri is what the fragment takes as a gallery result.
        File picked = File.createTempFile("picked", ".jpg");
        byte[] image = Files.readAllBytes(new File("src/main/res/drawable/map_button.png").toPath());
        Files.write(picked.toPath(), image);
        activity.getSupportFragmentManager().findFragmentById(R.id.container)
                .onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((EditText) activity.findViewById(R.id.edtMessages)).setText("Here is my receipt");
        activity.findViewById(R.id.imgSend).performClick();
        // After sending, the list reloads with the new message as a third item.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
        // The server stores the upload under a name in `uploads`, and the bytes must equal the
        // picked file.
        String stored = server.store.messages.get(2).get("image").getAsString();
        assertArrayEquals(image, Files.readAllBytes(new File(server.uploads, stored).toPath()));
        RecyclerView.ViewHolder holder = bind(list, 2);
        View row = holder.itemView;
        assertEquals("Here is my receipt", ((TextView) row.findViewById(R.id.txtMessageText)).getText().toString());
        final ImageView shown = (ImageView) row.findViewById(R.id.imgMessageItem);
        final Bitmap sent = BitmapFactory.decodeByteArray(image, 0, image.length);
        // Polls until the row's image decodes to the same bitmap as the sent file.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));// Picasso hands its results on in 200 ms batches
            return ((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(sent);
        });
        list.getAdapter().bindViewHolder(holder, 0);// recycled for a message with no image
        // Binding the holder to a message without an image clears the old picture.
        assertNull(shown.getDrawable());
    }

    @Test
    public void emptyMessageToastsAndSendsNothing() throws Exception {
        MainActivity activity = start();
        open(activity, R.id.menu_messages, R.id.messageItemRecyclerView);
        activity.findViewById(R.id.imgSend).performClick();
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());
        // Only the two seeded messages exist, so nothing was sent.
        assertEquals(2, server.store.messages.size());
    }

    @Test
    public void pointsHistoryColoursDeductionsRed() throws Exception {
        PointsTableActivity activity = Robolectric.setupActivity(PointsTableActivity.class);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recylerPointsTable);
        idleUntil(() -> list.getAdapter() != null);
        // Two seeded entries: the first credits 50 in blue, the second is a deduction shown in
        // red.
        assertEquals(2, list.getAdapter().getItemCount());
        TextView credit = (TextView) bind(list, 0).itemView.findViewById(R.id.txtPoints);
        TextView debit = (TextView) bind(list, 1).itemView.findViewById(R.id.txtPoints);
        assertEquals("50", credit.getText().toString());
        assertEquals(Color.BLUE, credit.getCurrentTextColor());
        assertEquals(Color.RED, debit.getCurrentTextColor());
    }
}
