/*
 * Binds parallel lists of an id and three texts to list rows, and plays a raw audio clip for a row
 * when its first or third text is tapped. getView builds every row from R.layout.screen_slide and
 * gives the R.color.transparent background to the row whose position equals the static playingRow.
 * Detail_Activity uses this to mark the clip it is playing: it sets playingRow and calls
 * notifyDataSetChanged. Each play method first releases the previous MediaPlayer through
 * stopPlaying, so at most one tapped clip plays per adapter.
 */
package bilal.pro.azkar.azkaramharicpro;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {

    Context context;
    /**
     * Parallel to first1, second2 and third3: index i of each list describes row i. Each id is
     * also parsed as an int to choose the clip.
     */
    ArrayList<String> Id;
    ArrayList<String> first1;
    ArrayList<String> second2;
    ArrayList<String> third3;
    MediaPlayer mediaPlayer;
    private  static LayoutInflater inflater=null;
    /**
     * Static, so one value is shared by every CustomAdapter; -1 matches no position, so no row is
     * highlighted.
     */
    public static  int playingRow = -1;
    public CustomAdapter(Detail_Activity activity, ArrayList<String> id, ArrayList<String> first, ArrayList<String> second, ArrayList<String> third) {
        Id =id;
        first1 =first;
        second2 = second;
        third3 = third;
        context = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count comes from Id alone, so the other three lists need at least as many
        // entries or getView throws IndexOutOfBoundsException.
        return Id.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = new Holder();
        Typeface font = Typeface.createFromAsset(context.getAssets(), "me_quran.ttf");
        // convertView is never reused, so each call inflates a fresh row and reloads the font from
        // assets.
        View rowView = inflater.inflate(R.layout.screen_slide, parent, false);
        if (position == playingRow) {
            rowView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        holder.indexheader = (TextView) rowView.findViewById(R.id.indexheader);
        holder.indexheader.setText("\u12a0\u12dd\u12ab\u122d "+Id.get(position));
            holder.tvfirst = (TextView) rowView.findViewById(R.id.txtfirst);
            holder.tvfirst.setTypeface(font);
            holder.tvsecond = (TextView) rowView.findViewById(R.id.txtsecond);
            holder.tvthird = (TextView) rowView.findViewById(R.id.txtthird);
            holder.divider=(ImageView)rowView.findViewById(R.id.divider);
            holder.tvfirst.setText(first1.get(position).trim());
            holder.tvsecond.setText(second2.get(position));
            holder.tvthird.setText(third3.get(position).trim());

        //arabic audio play
        holder.tvfirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is parsed at tap time, so an id that is not a number throws
                // NumberFormatException here; id "3" plays arm3.
                int idar = Integer.parseInt(Id.get(position));
                playArabic(idar);
            }
        });
        //amharic audio play
        holder.tvthird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int idam = Integer.parseInt(Id.get(position));
                playAmharic(idam);
            }
        });

        return rowView;
    }
    public void playArabic(int id) {
        // Releasing the current player first means a second tap interrupts the first clip instead
        // of playing over it.
        stopPlaying();
        String audiofileName = "arm" + id;
        final Uri mp3 = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + audiofileName);
        Log.w("Uri", "++++" + mp3);
        mediaPlayer = new MediaPlayer();

        try {
            // IOExceptions from setDataSource and from the blocking prepare are only printed, not
            // passed to the tap handler.
            mediaPlayer.setDataSource(context,mp3);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.start();

    }

    public void stopPlaying(){
        // Setting the field to null makes a repeated call do nothing, so the play methods and the
        // owning activity can call this at any time.
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }

    public void playAmharic(int id) {
        stopPlaying();
        // Same steps as playArabic with the prefix am, so id 12 loads raw/am12.
        String audiofileName = "am" + id;
        final Uri mp3 = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + audiofileName);
        Log.w("Uri", "++++" + mp3);
        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(context,mp3);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    public class Holder{
        TextView tvfirst;
        TextView tvsecond;
        TextView tvthird;
        ImageView symbol;
        ImageView divider;
        TextView indexheader;
    }

}
