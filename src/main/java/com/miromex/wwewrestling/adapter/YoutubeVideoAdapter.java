/*
 * Shows a list of YouTube videos as rows, each with a title, a thumbnail and Play, Favourite and
 * Share buttons, and keeps each row's favourite icon in step with the favorit table of the local
 * project_db SQLite database. Binding a row opens its own database handle, looks up the videoId
 * and picks the filled or empty icon. A Favourite click opens a handle into the shared projectDB
 * field, then either inserts the video at once or asks before deleting it. Play and Share both
 * read the video at the holder's current adapter position.
 */
package com.miromex.wwewrestling.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.miromex.wwewrestling.R;
import com.miromex.wwewrestling.activity.YoutubePlayActivity;
import com.miromex.wwewrestling.model.YoutubeDataModel;

import java.util.List;

public class YoutubeVideoAdapter extends RecyclerView.Adapter<YoutubeVideoAdapter.YoutubeViewHolder> {
    /**
     * Kept by reference, so a removal in the Remove dialog also shrinks the list object the caller
     * passed in.
     */
    List<YoutubeDataModel> arrayList;
    Context context;
    /**
     * Shared by the Favourite click and its dialog callbacks; it stays open while the
     * Remove/Cancel dialog is showing and is closed by whichever button is pressed.
     */
    SQLiteDatabase projectDB;
    /**
     * When true, removing a favourite also drops the row from the list; when false, only the row's
     * icon switches back.
     */
    boolean removeUnfavourite;
    /**
     * Share appends the videoId to this prefix to build the text it sends.
     */
    String videoLink = "https://www.youtube.com/watch?v=";

    public YoutubeVideoAdapter(List<YoutubeDataModel> arrayList, Context context, boolean removeUnfavourite) {
        this.arrayList = arrayList;
        this.context = context;
        this.removeUnfavourite = removeUnfavourite;
    }

    @NonNull
    @Override
    public YoutubeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_youtube, parent, false);
        return new YoutubeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull YoutubeViewHolder holder, int position) {
        YoutubeDataModel ydm = arrayList.get(position);
        holder.tvTitle.setText(ydm.getTitle());
        Glide.with(context).load(ydm.getThumbnail()).into(holder.ivThumbnail);

        //Check Favourite Video is Already in Database/Not
        // The handle is this bind's own, so closing it leaves the one an open Remove dialog uses.
        SQLiteDatabase projectDB = context.openOrCreateDatabase("project_db", Context.MODE_PRIVATE, null);
        String sqlQuery = "SELECT * from favorit where videoId=?";
        Cursor cursor = projectDB.rawQuery(sqlQuery, new String[]{ydm.getVideoId()});
        // The query only tests whether a row with this videoId exists; moveToFirst returns true on
        // a match, which selects the filled icon.
        if (cursor.moveToFirst()) {
            holder.btnFav.setBackgroundResource(R.drawable.favourite_icon);
        } else {
            holder.btnFav.setBackgroundResource(R.drawable.unfavourite);
        }
        // The cursor is closed before the database it reads from.
        cursor.close();
        projectDB.close();
    }

    @Override
    public int getItemCount() {
        // The count follows the list, so a removal made through the dialog lowers it.
        return arrayList.size();
    }

    /**
     * Holds one row's views and acts as the click listener for all three buttons, choosing the
     * action by the clicked view's id.
     */
    public class YoutubeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle;
        ImageView ivThumbnail;
        Button btnShare, btnFav, btnPlay;

        public YoutubeViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivThumbnail = itemView.findViewById(R.id.ivThumb);
            btnShare = itemView.findViewById(R.id.btnShare);
            btnFav = itemView.findViewById(R.id.btnFav);
            btnPlay = itemView.findViewById(R.id.btnPlay);

            btnPlay.setOnClickListener(this);
            btnFav.setOnClickListener(this);
            btnShare.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnPlay:
                    // The position is read at click time, not at bind time, so it reflects rows
                    // removed since this holder was bound.
                    String videoId = arrayList.get(getAdapterPosition()).getVideoId();
                    Intent intent = new Intent(context, YoutubePlayActivity.class);
                    intent.putExtra("VIDEO_ID", videoId);
                    context.startActivity(intent);
                    break;
                case R.id.btnFav:
                    final YoutubeDataModel ydm = arrayList.get(getAdapterPosition());

                    //Open or Create Database
                    projectDB = context.openOrCreateDatabase("project_db", Context.MODE_PRIVATE, null);

                    //Check Favourite Video is Already in Database/Not
                    String sqlQuery = "SELECT * from favorit where videoId=?";
                    Cursor cursor = projectDB.rawQuery(sqlQuery, new String[]{ydm.getVideoId()});
                    // A match means the video is already a favourite, so the click offers removal;
                    // no match means it is added straight away.
                    if (cursor.moveToFirst()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // With cancel turned off, the dialog can only be left through Remove or
                        // Cancel, and each of those closes projectDB.
                        builder.setCancelable(false);
                        builder.setMessage("Do You Want To Delete Video From Favourites List?");
                        builder.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                projectDB.delete("favorit", "videoId=?", new String[]{ydm.getVideoId()});
                                if (removeUnfavourite) {
                                    // remove(ydm) finds the item by object rather than by
                                    // position, so it still hits the right entry if positions
                                    // shifted while the dialog was open; notifyDataSetChanged then
                                    // redraws every row.
                                    arrayList.remove(ydm);
                                    notifyDataSetChanged();
                                } else {
                                    // The row stays in the list, so only its icon changes to show
                                    // it is no longer a favourite.
                                    btnFav.setBackgroundResource(R.drawable.unfavourite);
                                }
                                // This runs when Remove is pressed, after the delete. Cancel closes it too.
                                projectDB.close();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                projectDB.close();
                            }
                        });
                        builder.create().show();
                    } else {
                        String description = "na";
                        // The insert is positional, so the values must follow the table's column
                        // order: title, description, thumbnail, videoId. No description is kept
                        // here, so "na" is stored.
                        projectDB.execSQL("INSERT INTO favorit values (?, ?, ?, ?)",
                                new Object[]{ydm.getTitle(), description, ydm.getThumbnail(), ydm.getVideoId()});
                        // No dialog follows an insert, so the handle is closed straight away.
                        projectDB.close();
                        Toast.makeText(context, "Video is Added to Your Favourites List", Toast.LENGTH_SHORT).show();
                        btnFav.setBackgroundResource(R.drawable.favourite_icon);
                    }
                    cursor.close();
                    break;
                case R.id.btnShare:
                    // Sends the link as plain text through the system chooser, so the user picks
                    // the app that shares it.
                    Intent intent2 = new Intent();
                    intent2.setAction(Intent.ACTION_SEND);
                    intent2.setType("text/plain");
                    intent2.putExtra(Intent.EXTRA_TEXT, videoLink + arrayList.get(getAdapterPosition()).getVideoId());
                    context.startActivity(Intent.createChooser(intent2, "Share"));
                    break;
            }
        }
    }
}
