package com.cyvidex.ApnaBazar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SqlConnection extends AppCompatActivity {

    private static String ip = "192.168.0.101";
    private static String port = "1433";
    private static String Classes = "net.sourceforge.jtds.jdbc.Driver";
    private static String database = "BusyComp0001_db12022";
    private static String username = "SA";
    private static String password = "<password>";
    private static String url = "jdbc:jtds:sqlserver://" + ip+":"+port+"/"+database;

    private Connection connection = null;
    private TextView textView;








    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sql_connection);
        // The company's SQL Server and its login come from the settings (prefs AB_Server).
        SharedPreferences sps = getSharedPreferences("AB_Server", MODE_PRIVATE);
        ip = sps.getString("SqlServer", "");
        port = sps.getString("SqlPort", port);
        database = sps.getString("SqlDatabase", database);
        username = sps.getString("SqlUser", username);
        password = sps.getString("SqlPassword", password);
        url = "jdbc:jtds:sqlserver://" + ip+":"+port+"/"+database;
        textView =  (TextView)findViewById(R.id.textView);
            // ConnectSQL runs on a worker thread and reports its own failures in the text view, so
            // this toast only shows what escapes the thread's start.
            try{
                new Thread(new Runnable() {
                    public void run() {
                        ConnectSQL();
                    }
                }).start();

            }catch (Exception ex){
            Toast.makeText(SqlConnection.this, ex.toString(), Toast.LENGTH_SHORT).show();}


    }

    private void ConnectSQL(){

        // Network access runs on the worker thread that onCreate starts
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // permitAll lifts this thread's checks on the connect and query below.
        StrictMode.setThreadPolicy(policy);
        try {
            // Registers the jTDS driver so DriverManager can resolve a jdbc:jtds URL.
            Class.forName(Classes);
            connection = DriverManager.getConnection(url,username,password);
            // Replaced by the row list below; with no matching rows the text ends up empty.
            show("SUCCESS");
            Statement statement1 = connection.createStatement();
            // At most 15 rows, highest Code first.
            ResultSet resultSet1 = statement1.executeQuery("SELECT Top 15 * FROM Master1 Where MasterType=2 Order by Code Desc  ");
            String fn="";
            while (resultSet1.next()){

                String userName = resultSet1.getString("Name");
                int x01 = resultSet1.getInt("Code");
                resultSet1.getInt("Code");
                fn =fn+"Code:         "+x01+"   ,   "+userName+"\n";
            }
            show(fn);
        }
        catch (SQLException e)
        {
            show("FAILURE"+e.toString());

        }catch (Exception ex){
            show("FAILURE"+ex.toString());
        }
    }

    /** Sets the text view's text on the UI thread. */
    private void show(final String text) {
        runOnUiThread(new Runnable() {
            public void run() {
                textView.setText(text);
            }
        });
    }








}
