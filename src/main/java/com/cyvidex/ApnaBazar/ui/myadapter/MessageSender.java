/*
 * Sends one text message over a TCP socket on a background thread, reading host and port from the
 * "AB_Server" preferences. doInBackground returns "Send" on success or the IOException text on
 * failure, and onPostExecute stores that string under "Result" in the "MYBFAStatus" preferences
 * for other screens to read.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

public class MessageSender extends AsyncTask<Void, Void, String> {
    String message;
    Socket s;
    DataOutputStream dos;
    PrintWriter pw;
    Context mcontext;
    public MessageSender(String message, Context mcontext) {
        this.message = message; this.mcontext=mcontext;
    }

    @Override
    protected String doInBackground(Void... aVoid) {
        try {
            // The listener's address and port come from the settings (prefs AB_Server).
            SharedPreferences sps = mcontext.getSharedPreferences("AB_Server", Context.MODE_PRIVATE);
            // Port falls back to 8000 when "MessagePort" is unset; connection failures throw
            // IOException and end up as the returned text.
            s = new Socket(sps.getString("MessageServer", ""), sps.getInt("MessagePort", 8000));
            pw = new PrintWriter(s.getOutputStream());
            pw.write(message);

            pw.flush();
            // PrintWriter swallows write errors, so checkError is the only way to detect them;
            // throwing here routes the failure to the catch and its message.
            if (pw.checkError()) {
                s.close();
                throw new IOException("Message could not be written");
            }
            pw.close();
            s.close();
            return "Send";
        } catch (IOException e) {
            return e.toString();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Runs on the main thread; commit writes synchronously and each send overwrites the
        // previous Result.
        SharedPreferences sh =mcontext.getSharedPreferences("MYBFAStatus",Context.MODE_PRIVATE);
        SharedPreferences.Editor myedit=sh.edit();
        myedit.putString("Result",s);
        myedit.commit();
    }

}
