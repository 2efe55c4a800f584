/*
 * Shows the high score table in portrait, building its rows in code on top of highscores_layout. A
 * header row comes first, then one row per entry in the static HighScores list, read from the last
 * entry to the first so the best score is listed first and numbered 1.
 */
package net.ixtalio.alieninvasion;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class HighScoreTableActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        setContentView(R.layout.highscores_layout);

        TableLayout table = (TableLayout)findViewById(R.id.highscores_table);
        // Columns 1 and 2 (name and score) take the spare width; the rank and accuracy columns
        // keep their content width.
        table.setColumnStretchable(1, true);
        table.setColumnStretchable(2, true);
        table.setPadding(10, 10, 10, 10);
        
        // Title Row
        TableRow tr = new TableRow(this);
        tr.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        tr.setPadding(0, 0, 0, 6);
        
        // An empty header cell above the rank column, so the header's name, score and accuracy
        // cells line up with the data rows.
        TextView label = new TextView(this);
        label.setText("");
        tr.addView(label);
        
        label = new TextView(this);
        label.setText(R.string.hs_name);
        label.setTextColor(Color.WHITE);
        tr.addView(label);
        
        label = new TextView(this);
        label.setText(R.string.hs_score);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setTextColor(Color.WHITE);
        tr.addView(label);
        
        label = new TextView(this);
        label.setText(R.string.hs_accuracy);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setTextColor(Color.WHITE);
        tr.addView(label);

        table.addView(tr);
        
        // Scores are stored lowest first, so list them from the end
        for(int i = HighScores.size()-1, num = 0; i >=0; i--, num++)
        {
            // num counts up as i counts down; with 10 entries, i = 9 is shown as "1. " and i = 0
            // as "10. ".
            tr = new TableRow(this);
            tr.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        	
        	label = new TextView(this);
        	label.setText(Integer.toString(num + 1) + ". ");
        	
        	TextView name = new TextView(this);
        	name.setText(HighScores.getName(i));
        	
        	TextView accuracy = new TextView(this);
        	accuracy.setGravity(Gravity.CENTER_HORIZONTAL);
        	accuracy.setText(Integer.toString(HighScores.getAccuracy(i)) + "%");
        	// Left padding separates the accuracy column from the score column.
        	accuracy.setPadding(15, 0, 0, 0);
        	
        	TextView score = new TextView(this);
        	score.setGravity(Gravity.CENTER_HORIZONTAL);
        	score.setText(Integer.toString(HighScores.getScore(i)));
        	
        	// Cells are added in header order: rank, name, score, accuracy.
        	tr.addView(label);
        	tr.addView(name);
        	tr.addView(score);
        	tr.addView(accuracy);
        	
        	table.addView(tr);
        }
    }
	

}
