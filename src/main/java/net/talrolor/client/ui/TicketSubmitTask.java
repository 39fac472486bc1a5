/*
 * Builds a ticket from the form off the main thread, compressing the chosen images. Back on the
 * main thread it gives the ticket a local id, opens its detail screen, closes the form with
 * RESULT_OK and starts publishing through the repository.
 */
package net.talrolor.client.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.List;

import net.albelor.client.ui.school.TicketDetailActivity;
import net.ralvito.client.model.Photo;
import net.ralvito.client.model.TicketRepository;
import net.ralvito.client.model.User;
import net.ralvito.client.ticket.Ticket;

class TicketSubmitTask extends AsyncTask<Void, Void, Ticket> {

    final AddTicketActivity activity;
    final String content;

    TicketSubmitTask(AddTicketActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    protected Ticket doInBackground(Void... params) {
        final List<Photo> photos = activity.imageEditor.getCompressedImagesInBackground();
        final Ticket ticket = new Ticket("", content, photos);
        ticket.setPublisher(User.getCurrent());
        ticket.setClassInfo(activity.classInfo);
        return ticket;
    }

    /**
     * The int cast keeps only the low 32 bits of the millisecond clock, so the local id can be
     * negative and repeats about every 49.7 days.
     */
    @Override
    protected void onPostExecute(Ticket result) {
        // local id for the ticket until it has been published
        result.putInt("id", (int) System.currentTimeMillis());
        Intent intent = new Intent(activity, TicketDetailActivity.class);
        intent.putExtra("student_id", activity.classInfo.getStudentId());
        intent.putExtra("class_id", activity.classInfo.getId());
        intent.putExtra("ticket", result.getId());
        activity.startActivity(intent);
        Intent data = new Intent();
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
        // Publishing starts after the form has finished, and the callback reads only the
        // activity's class id.
        TicketRepository.getInstance().publishTicket(0, result,
                new TicketSubmitCallback(this));
    }

}
