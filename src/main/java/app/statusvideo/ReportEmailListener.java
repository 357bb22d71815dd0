/*
 * Builds a send intent addressed to the support mailbox, with the video's name in the subject and
 * a four-line numbered report template in the body, then opens an app chooser for it from the
 * fragment.
 */
package app.statusvideo;

import android.content.DialogInterface;
import android.content.Intent;

public class ReportEmailListener implements DialogInterface.OnClickListener {

    public final VideoViewFragment videoFragment;

    public ReportEmailListener(VideoViewFragment fragment) {
        videoFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, videoFragment.videoInfo.getVideoName() + " Report");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "1.Report Type : " + "\n" +
                "2.Owner Name : " + "\n" +
                "3.Description : " + "\n" +
                "4.Video Name : " + videoFragment.videoInfo.getVideoName());
        // Any exception from starting the chooser is caught and ignored, so the click then has no
        // visible effect.
        try {
            videoFragment.startActivity(Intent.createChooser(emailIntent, null));

        } catch (Exception ex) {

        }
    }
}
