/*
 * Renders a form-like list whose rows come entirely from the integer codes passed to setViews.
 * Each code becomes the row's view type, and onCreateViewHolder turns it into one of five row
 * layouts. onBindViewHolder resets each row's text and re-attaches its click handlers. Taps on
 * jump rows and on the submit button go out through OnItemClickListener with the row position, and
 * the two photo slots report through OnPhotoListener with slot 1 or 2 and an open or delete flag.
 * Both listeners are optional, and a tap made while one is unset is ignored.
 */
package com.weltevia.driver.code.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;

import java.util.ArrayList;
import java.util.List;

public class AddAdapter extends RecyclerView.Adapter {
    /**
     * One entry per row: its size is the item count and each value is that row's view type, so a
     * repeated code simply gives several rows of the same kind.
     */
    List<Integer> type = new ArrayList<>();
    AppCompatActivity activity;
    OnItemClickListener onItemClickListener;
    OnPhotoListener onPhotoListener;
    /**
     * The activity is used only as the context for inflating row layouts.
     */
    public AddAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }


    /**
     * Clears and refills the adapter's own list rather than keeping the caller's, so later edits
     * to data do not change the rows until setViews is called again; notifyDataSetChanged then
     * rebinds every row, since no diff is computed.
     */
    public void setViews(List<Integer> data) {
        type.clear();
        type.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 1 show, 2 jump, 3 edit, 4 take photo, anything else submit
        if(viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_add_show,parent,false);
            return new ShowViewHolder(view);
        } else if(viewType == 2) {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_add_jump,parent,false);
            return new JumpViewHolder(view);
        } else if(viewType == 3) {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_add_edit,parent,false);
            return new EditViewHolder(view);
        } else if(viewType == 4) {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_add_take_photo,parent,false);
            return new TakePhotoViewHolder(view);
        } else {
            // Every code outside 1 to 4 lands here, including 0, negatives and anything above 4;
            // for example a code of 7 produces a submit row.
            View view = LayoutInflater.from(activity).inflate(R.layout.view_add_submit,parent,false);
            return new SubmitViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof chain mirrors the layouts chosen in onCreateViewHolder. Because holders
        // are recycled, each branch resets its text and re-sets its listeners so that a reused row
        // carries nothing over from its previous use.
        if(holder instanceof ShowViewHolder) {
            ShowViewHolder showViewHolder = (ShowViewHolder) holder;
            showViewHolder.tv_title.setText("");
            showViewHolder.tv_txt.setText("");
            // GONE both hides the hint line and removes its space from the row.
            showViewHolder.tv_txt_ts.setVisibility(View.GONE);
            showViewHolder.tv_txt_ts.setText("");
        } else if(holder instanceof JumpViewHolder) {
            JumpViewHolder jumpViewHolder = (JumpViewHolder) holder;
            jumpViewHolder.tv_title.setText("");
            jumpViewHolder.tv_txt.setText("");
            jumpViewHolder.rl_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jump rows and the submit row share this listener, so the receiver can tell
                    // them apart only by looking up the code at the reported position.
                    if(onItemClickListener!=null) onItemClickListener.onItemClick(position);
                }
            });
        } else if(holder instanceof EditViewHolder) {
            EditViewHolder editViewHolder = (EditViewHolder) holder;
            editViewHolder.tv_title.setText("");
            editViewHolder.tv_txt.setText("");
            editViewHolder.tv_txt_ts.setVisibility(View.GONE);
            editViewHolder.tv_txt_ts.setText("");
        } else if(holder instanceof TakePhotoViewHolder) {
            TakePhotoViewHolder takePhotoViewHolder = (TakePhotoViewHolder) holder;
            takePhotoViewHolder.tv_title.setText("");
            // Both photo slots are made visible on every bind, whatever state they were left in.
            takePhotoViewHolder.rl_pic_1.setVisibility(View.VISIBLE);
            takePhotoViewHolder.iv_open_camera_click_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first argument is the slot number, not the adapter position: (1, true)
                    // asks to open the camera for slot 1, and (1, false) below asks to delete its
                    // picture.
                    if(onPhotoListener!=null) onPhotoListener.onPhoto(1,true);
                }
            });
            takePhotoViewHolder.iv_del_picture_click_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onPhotoListener!=null) onPhotoListener.onPhoto(1,false);
                }
            });
            takePhotoViewHolder.rl_pic_2.setVisibility(View.VISIBLE);
            takePhotoViewHolder.iv_open_camera_click_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same pattern for slot 2: (2, true) opens the camera and (2, false)
                    // deletes.
                    if(onPhotoListener!=null) onPhotoListener.onPhoto(2,true);
                }
            });
            takePhotoViewHolder.iv_del_picture_click_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onPhotoListener!=null) onPhotoListener.onPhoto(2,false);
                }
            });
        } else {
            SubmitViewHolder submitViewHolder = (SubmitViewHolder) holder;
            submitViewHolder.tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the submit row's own position through the same listener used by the
                    // jump rows.
                    if(onItemClickListener!=null)onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return type.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored code is returned unchanged, and RecyclerView passes it to onCreateViewHolder
        // as viewType; for example setViews with 1, 3, 4 and 5 yields show, edit, take-photo and
        // submit rows in that order.
        return type.get(position);
    }

    class ShowViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_txt;
        TextView tv_txt_ts;
        public ShowViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_txt = itemView.findViewById(R.id.tv_txt);
            tv_txt_ts = itemView.findViewById(R.id.tv_txt_ts);
        }
    }

    class JumpViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_body;
        TextView tv_title;
        TextView tv_txt;
        public JumpViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_body = itemView.findViewById(R.id.rl_body);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_txt = itemView.findViewById(R.id.tv_txt);
        }
    }

    class EditViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        /**
         * Although it is named like a TextView, this is an EditText, so the setText("") call
         * during binding also wipes anything the user typed into a row that gets rebound.
         */
        EditText tv_txt;
        TextView tv_txt_ts;
        public EditViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_txt = itemView.findViewById(R.id.tv_txt);
            tv_txt_ts = itemView.findViewById(R.id.tv_txt_ts);
        }
    }

    class TakePhotoViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RelativeLayout rl_pic_1;
        ImageView iv_picture_1;
        ImageView iv_open_camera_click_1;
        ImageView iv_del_picture_click_1;
        RelativeLayout rl_pic_2;
        ImageView iv_picture_2;
        ImageView iv_open_camera_click_2;
        ImageView iv_del_picture_click_2;
        public TakePhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            rl_pic_1 = itemView.findViewById(R.id.rl_pic_1);
            iv_picture_1 = itemView.findViewById(R.id.iv_picture_1);
            iv_open_camera_click_1 = itemView.findViewById(R.id.iv_open_camera_click_1);
            iv_del_picture_click_1 = itemView.findViewById(R.id.iv_del_picture_click_1);
            rl_pic_2 = itemView.findViewById(R.id.rl_pic_2);
            iv_picture_2 = itemView.findViewById(R.id.iv_picture_2);
            iv_open_camera_click_2 = itemView.findViewById(R.id.iv_open_camera_click_2);
            iv_del_picture_click_2 = itemView.findViewById(R.id.iv_del_picture_click_2);
        }
    }

    class SubmitViewHolder extends RecyclerView.ViewHolder {
        TextView tv_submit;
        public SubmitViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_submit = itemView.findViewById(R.id.tv_submit);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnPhotoListener(OnPhotoListener onPhotoListener) {
        this.onPhotoListener = onPhotoListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * position here is the photo slot number, 1 or 2, and isOpen is true for opening the camera
     * and false for deleting the picture.
     */
    public interface OnPhotoListener {
        void onPhoto(int position,boolean isOpen);
    }
}
