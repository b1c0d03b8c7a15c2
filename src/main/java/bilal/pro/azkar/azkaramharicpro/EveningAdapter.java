/*
 * Binds the lists passed in by evening_file to rows and plays one raw clip at a time when a row's
 * first or third text is tapped. getView builds each row anew and highlights the one whose
 * position equals playingRow. Both play methods share one MediaPlayer field and release it through
 * stopPlaying before creating the next, so a new tap cuts off the clip before it.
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

/**
 * Evening counterpart of CustomAdapter. It differs in the clip prefixes "are" and "ae" and has its
 * own static playingRow, separate from CustomAdapter's.
 */
public class EveningAdapter extends BaseAdapter {

    Context context;
    /**
     * Id, first1, second2 and third3 are parallel by index: row i shows element i of each list,
     * and the size of Id alone sets the row count.
     */
    ArrayList<String> Id;
    ArrayList<String> first1;
    ArrayList<String> second2;
    ArrayList<String> third3;

    MediaPlayer mediaPlayer;
    private  static LayoutInflater inflater=null;
    /**
     * -1 matches no position, so no row is highlighted until a caller sets this value.
     */
    public static int playingRow = -1;

    public EveningAdapter(evening_file activity, ArrayList<String> id, ArrayList<String> first, ArrayList<String> second, ArrayList<String> third) {
        Id =id;
        first1 =first;
        second2 = second;
        third3 = third;
        context = activity;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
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
        // convertView is ignored, and the Typeface above is loaded from assets again for every
        // row.
        View rowView= inflater.inflate(R.layout.screen_slide, parent,false);
        if (position == playingRow) {
            rowView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        holder.indexheader = (TextView) rowView.findViewById(R.id.indexheader);
        holder.indexheader.setText("\u12a0\u12dd\u12ab\u122d  "+Id.get(position));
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
                // NumberFormatException here. Id "7" plays are7 from the first text, or ae7 from
                // the third.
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
        stopPlaying();
        String audiofileName = "are" + id;
        final Uri mp3 = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + audiofileName);
        Log.w("Uri", "++++" + mp3);
        mediaPlayer = new MediaPlayer();

        try {
            // Errors from setDataSource and from the blocking prepare are printed, not passed to
            // the tap handler.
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
        // Stopping and then releasing frees the player, and the null makes later calls do nothing
        // until the next play.
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }

    public void playAmharic(int id) {
        stopPlaying();
        // Apart from the ae prefix, this repeats playArabic step for step.
        String audiofileName = "ae" + id;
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

    /**
     * Holder only groups a row's views while getView fills them; a new one is created on each call
     * and is not attached to the row.
     */
    public class Holder{
        TextView tvfirst;
        TextView tvsecond;
        TextView tvthird;
        ImageView symbol;
        ImageView divider;
        TextView indexheader;
    }

}
