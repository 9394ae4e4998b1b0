/*
 * RecyclerView adapter over the caller's member list: each cell hosts the member's
 * MeetingVideoView plus avatar, name, quality text and volume bar. A full bind sets everything,
 * while a bind with payloads refreshes only the parts named by the three payload strings, so
 * frequent volume or quality updates need not rebind the video. Taps are read with a
 * GestureDetector and reported as positions through ListCallback.
 */
package com.fenneren.mediatiohost.ui.metting.metting;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenneren.mediatiohost.R;
import com.fenneren.mediatiohost.ui.metting.metting.impl.TRTCMeeting;

import java.util.List;

/**
 * 会议成员格子：画面、头像、名字、信号和音量。
 * 局部刷新的 payload："volume_show" 音量条显隐，"quality" 信号，"volume" 音量。
 */
public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.ViewHolder> {
    public static final String VOLUME_SHOW = "volume_show";
    public static final String QUALITY = "quality";
    public static final String VOLUME = "volume";

    private final Context mContext;
    /**
     * The caller's list itself, not a copy; changes to it must be followed by the matching notify
     * call.
     */
    private final List<MemberEntity> mList;
    private final ListCallback mListCallback;

    public interface ListCallback {
        void onItemClick(int position);

        void onItemDoubleClick(int position);
    }

    public MemberListAdapter(Context context, TRTCMeeting trtcMeeting, List<MemberEntity> list, ListCallback callback) {
        mContext = context;
        mList = list;
        mListCallback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_meeting_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MemberEntity entity = mList.get(position);
        holder.bindVideo(entity);
        // Falls back to the user id when the name is null or empty.
        holder.item_meeting_member_name.setText(TextUtils.isEmpty(entity.getUserName()) ? entity.getUserId() : entity.getUserName());
        Glide.with(mContext).load(entity.getUserAvatar()).into(holder.item_meeting_member_avatar);
        holder.item_meeting_member_avatar.setVisibility(entity.isVideoAvailable() && !entity.isMuteVideo() ? View.GONE : View.VISIBLE);
        holder.bindQuality(entity);
        holder.bindVolumeShow(entity);
        holder.bindVolume(entity);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payloads means a full rebind, including moving the video tile.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        MemberEntity entity = mList.get(position);
        // RecyclerView may merge several notifications into one list, so each payload is applied;
        // values other than the three constants are ignored.
        for (Object payload : payloads) {
            if (VOLUME_SHOW.equals(payload)) {
                holder.bindVolumeShow(entity);
            } else if (QUALITY.equals(payload)) {
                holder.bindQuality(entity);
            } else if (VOLUME.equals(payload)) {
                holder.bindVolume(entity);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout item_meeting_member_video;
        ImageView item_meeting_member_avatar;
        TextView item_meeting_member_name;
        TextView item_meeting_member_quality;
        ProgressBar item_meeting_member_volume;

        ViewHolder(View itemView) {
            super(itemView);
            item_meeting_member_video = itemView.findViewById(R.id.item_meeting_member_video);
            item_meeting_member_avatar = itemView.findViewById(R.id.item_meeting_member_avatar);
            item_meeting_member_name = itemView.findViewById(R.id.item_meeting_member_name);
            item_meeting_member_quality = itemView.findViewById(R.id.item_meeting_member_quality);
            item_meeting_member_volume = itemView.findViewById(R.id.item_meeting_member_volume);
            // onDown returns true so the detector sees the whole gesture and can tell a single tap
            // from a double tap.
            GestureDetector detector = new GestureDetector(itemView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // The position is read at tap time, so it follows moves since binding; it is
                    // RecyclerView.NO_POSITION (-1) while the item's removal is pending.
                    mListCallback.onItemClick(getAdapterPosition());
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    mListCallback.onItemDoubleClick(getAdapterPosition());
                    return true;
                }
            });
            // The listener returns the detector's result, which is true from onDown onward, so the
            // cell consumes its touches.
            itemView.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        }

        /**
         * 格子被复用时，让原来的画面让出格子；放大在外面的画面不拉回来
         */
        void bindVideo(MemberEntity entity) {
            MeetingVideoView videoView = entity.getMeetingVideoView();
            // The cell's tag holds the tile last bound into this cell.
            Object old = item_meeting_member_video.getTag();
            // When a cell is reused for another member, e.g. recycled from A to B, A's tile that
            // still points at this cell gets its group cleared, which detaches it if it sits here,
            // so B's tile can take the cell.
            if (old != videoView && old instanceof MeetingVideoView
                    && ((MeetingVideoView) old).getWaitBindGroup() == item_meeting_member_video) {
                ((MeetingVideoView) old).setWaitBindGroup(null);
            }
            item_meeting_member_video.setTag(videoView);
            // Setting the group can detach B's tile from a cell it occupied before.
            videoView.setWaitBindGroup(item_meeting_member_video);
            // An enlarged tile keeps this cell as its group but stays in its outer container; a
            // later refreshParent would bring it back here.
            if (!entity.isShowOutSide()) {
                videoView.refreshParent();
            }
        }

        void bindQuality(MemberEntity entity) {
            // 3, 2 and 1 map to good, normal and bad; 0 and any other value clear the text.
            switch (entity.getQuality()) {
                case 3:
                    item_meeting_member_quality.setText(R.string.meeting_quality_good);
                    break;
                case 2:
                    item_meeting_member_quality.setText(R.string.meeting_quality_normal);
                    break;
                case 1:
                    item_meeting_member_quality.setText(R.string.meeting_quality_bad);
                    break;
                default:
                    item_meeting_member_quality.setText("");
            }
        }

        void bindVolumeShow(MemberEntity entity) {
            item_meeting_member_volume.setVisibility(entity.isShowAudioEvaluation() ? View.VISIBLE : View.GONE);
        }

        void bindVolume(MemberEntity entity) {
            // A member without audio shows an empty bar even if a stale volume is stored.
            item_meeting_member_volume.setProgress(entity.isAudioAvailable() ? entity.getAudioVolume() : 0);
        }
    }
}
