/*
 * Turns a list of IM library Message objects into chat rows for a RecyclerView. getItemViewType
 * looks at each message's content class and direction and returns a layout resource ID.
 * onCreateViewHolder inflates that same ID and matches it to a holder class, falling back to an
 * unsupported-message row. onBindViewHolder fills only the parts all rows share: the timestamp
 * header and a click hook on the error area. All methods read mContext and mData, which are not
 * assigned here, and child clicks are passed to a registered OnItemChildClickListener.
 */
package com.valronex.chat.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.chat.adpter.viewholder.BaseSessionViewHolder;
import com.valronex.chat.adpter.viewholder.BusinessCardViewHolder;
import com.valronex.chat.adpter.viewholder.FileViewHolder;
import com.valronex.chat.adpter.viewholder.GodViewHolder;
import com.valronex.chat.adpter.viewholder.LinkViewHolder;
import com.valronex.chat.adpter.viewholder.LocationViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveImageViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveRedPacketViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveSightViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveTransferViewHolder;
import com.valronex.chat.adpter.viewholder.RecallViewHolder;
import com.valronex.chat.adpter.viewholder.ReceiveCallAudioViewHolder;
import com.valronex.chat.adpter.viewholder.ReceiveCallVideoViewHolder;
import com.valronex.chat.adpter.viewholder.ReceiveRedDemolitionViewHolder;
import com.valronex.chat.adpter.viewholder.ReceiveTextViewHolder;
import com.valronex.chat.adpter.viewholder.ReceiveVoiceViewHolder;
import com.valronex.chat.adpter.viewholder.SendCallAudioViewHolder;
import com.valronex.chat.adpter.viewholder.SendCallVideoViewHolder;
import com.valronex.chat.adpter.viewholder.SendImageViewHolder;
import com.valronex.chat.adpter.viewholder.SendRedDemolitionViewHolder;
import com.valronex.chat.adpter.viewholder.SendRedPacketViewHolder;
import com.valronex.chat.adpter.viewholder.SendSightViewHolder;
import com.valronex.chat.adpter.viewholder.SendTextViewHolder;
import com.valronex.chat.adpter.viewholder.SendTransferViewHolder;
import com.valronex.chat.adpter.viewholder.SendVoiceViewHolder;
import com.valronex.chat.adpter.viewholder.TipViewHolder;
import com.valronex.chat.adpter.viewholder.UndefineMsgViewHolder;
import com.valronex.chat.bean.message.BusinessCardMessage;
import com.valronex.chat.bean.message.GodCommentMessage;
import com.valronex.chat.bean.message.LinkMessage;
import com.valronex.chat.bean.message.PlaceMessage;
import com.valronex.chat.bean.message.RedPacketMessage;
import com.valronex.chat.bean.message.TipsMessage;
import com.valronex.common.utils.DateUtil;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

public class BaseChatAdapter extends RecyclerView.Adapter<BaseSessionViewHolder> {

    /**
     * 根据Type区分不同的子类型
     */
    protected static final int SEND_TEXT = R.layout.chat_item_session_text_send;
    /**
     * Each view type is a layout resource ID, so the value from getItemViewType can be passed
     * straight to inflate. Two types may share a holder class (both location types build a
     * LocationViewHolder), but each still inflates its own layout.
     */
    protected static final int RECEIVE_TEXT = R.layout.chat_item_session_text_receive;
    protected static final int SEND_IMAGE = R.layout.chat_item_session_image_send;
    protected static final int RECEIVE_IMAGE = R.layout.chat_item_session_image_receive;
    /**
     * Also the fallback when a content class, call media type or red-packet flag has no mapping in
     * getItemViewType.
     */
    protected static final int UNDEFINE_MSG = R.layout.chat_item_session_no_support_msg_type;//不支持的消息类型
    protected static final int TIP_MSG = R.layout.chat_item_session_tip_msg_type;//系统提示消息
    protected static final int SEND_VOICE = R.layout.chat_item_session_audio_send;
    protected static final int RECEIVE_VOICE = R.layout.chat_item_session_audio_receive;
    protected static final int SEND_LOCATION = R.layout.chat_item_session_location_send;
    protected static final int RECEIVE_LOCATION = R.layout.chat_item_session_location_receive;
    protected static final int SEND_VIDEO = R.layout.chat_item_session_video_send;
    protected static final int RECEIVE_VIDEO = R.layout.chat_item_session_video_receive;

    /**
     * The call pairs are chosen from a call-termination message by its media type, not by a
     * separate content class.
     */
    protected static final int SEND_CALL_VIDEO = R.layout.chat_item_session_call_video_send;
    protected static final int RECEIVE_CALL_VIDEO = R.layout.chat_item_session_call_video_receive;

    protected static final int SEND_CALL_AUDIO = R.layout.chat_item_session_call_audio_send;
    protected static final int RECEIVE_CALL_AUDIO = R.layout.chat_item_session_call_audio_receive;

    /**
     * This pair and the demolition and transfer pairs below all come from RedPacketMessage, told
     * apart by its flag: 1, 2 and 3 respectively.
     */
    protected static final int SEND_RED_PACKET = R.layout.chat_item_session_red_packet_send;
    protected static final int RECEIVE_RED_PACKET = R.layout.chat_item_session_red_packet_receive;

    protected static final int SEND_DEMOLITION_RED_PACKET = R.layout.chat_item_session_red_demolition_send;
    protected static final int RECEIVE_DEMOLITION_RED_PACKET = R.layout.chat_item_session_red_demolition_receive;

    protected static final int SEND_TRANSFER = R.layout.chat_item_session_transfer_send;
    protected static final int RECEIVE_TRANSFER = R.layout.chat_item_session_transfer_receive;
    //连接
    protected static final int SEND_LINK = R.layout.chat_item_session_link_send;
    protected static final int RECEIVE_LINK = R.layout.chat_item_session_link_receive;
    //名片
    protected static final int SEND_BUSINESS = R.layout.chat_item_session_business_card_send;
    protected static final int RECEIVE_BUSINESS = R.layout.chat_item_session_business_card_receive;

    /**
     * Like TIP_MSG, one layout serves both directions, because getItemViewType returns it without
     * checking isSend.
     */
    protected static final int RECALL_MSG = R.layout.chat_item_session_recall_msg_type;
    //god评论
    protected static final int SEND_GOD = R.layout.chat_item_session_god_send;
    protected static final int RECEIVE_GOD = R.layout.chat_item_session_god_receive;
    //文件类

    protected static final int SEND_FILE = R.layout.chat_item_session_file_send;
    protected static final int RECEIVE_FILE = R.layout.chat_item_session_file_receive;
    /**
     * onCreateViewHolder builds its LayoutInflater from this, so it must be set before the
     * RecyclerView creates its first row.
     */
    protected Context mContext;
    /**
     * Rows in display order. setTime reads the entry before each position, so the list order
     * decides which timestamps appear. A null list makes getItemCount report zero.
     */
    protected List<Message> mData;

    /**
     * Wires a child view to the item-child listener. The listener is looked up when the click
     * happens, not when this is called. So a listener set after binding still receives clicks, and
     * clicks with no listener are dropped. The message and position passed on are the ones
     * captured at bind time.
     */
    public void addOnClickListener(View view, final Message message, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemChildClickListener() != null) {
                    getOnItemChildClickListener().onItemChildClick(BaseChatAdapter.this, v, message, position);
                }
            }
        });
    }

    protected OnItemChildClickListener mOnItemChildClickListener;

    public void setmOnItemChildClickListener(OnItemChildClickListener mOnItemChildClickListener) {
        this.mOnItemChildClickListener = mOnItemChildClickListener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /**
     * viewType is itself a layout ID from getItemViewType, so it is inflated directly.
     * attachToRoot is false so the RecyclerView can attach the row itself. The chain below then
     * picks the holder class. The link, business card, god and file pairs each share one holder
     * for both send and receive layouts.
     */
    @Override
    public BaseSessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);

        if (viewType == SEND_TEXT) {
            return new SendTextViewHolder(view);
        } else if (viewType == RECEIVE_TEXT) {
            return new ReceiveTextViewHolder(view);
        } else if (viewType == SEND_IMAGE) {
            return new SendImageViewHolder(view);
        } else if (viewType == RECEIVE_IMAGE) {
            return new ReCeiveImageViewHolder(view);
        } else if (viewType == SEND_VOICE) {
            return new SendVoiceViewHolder(view);
        } else if (viewType == RECEIVE_VOICE) {
            return new ReceiveVoiceViewHolder(view);
        } else if (viewType == SEND_LOCATION) {
            return new LocationViewHolder(view);
        } else if (viewType == RECEIVE_LOCATION) {
            return new LocationViewHolder(view);
        } else if (viewType == SEND_VIDEO) {
            return new SendSightViewHolder(view);
        } else if (viewType == RECEIVE_VIDEO) {
            return new ReCeiveSightViewHolder(view);
        } else if (viewType == SEND_CALL_VIDEO) {
            return new SendCallVideoViewHolder(view);
        } else if (viewType == RECEIVE_CALL_VIDEO) {
            return new ReceiveCallVideoViewHolder(view);
        } else if (viewType == SEND_CALL_AUDIO) {
            return new SendCallAudioViewHolder(view);
        } else if (viewType == RECEIVE_CALL_AUDIO) {
            return new ReceiveCallAudioViewHolder(view);
        } else if (viewType == SEND_RED_PACKET) {
            return new SendRedPacketViewHolder(view);
        } else if (viewType == RECEIVE_RED_PACKET) {
            return new ReCeiveRedPacketViewHolder(view);
        } else if (viewType == SEND_DEMOLITION_RED_PACKET) {
            return new SendRedDemolitionViewHolder(view);
        } else if (viewType == RECEIVE_DEMOLITION_RED_PACKET) {
            return new ReceiveRedDemolitionViewHolder(view);
        } else if (viewType == SEND_TRANSFER) {
            return new SendTransferViewHolder(view);
        } else if (viewType == RECEIVE_TRANSFER) {
            return new ReCeiveTransferViewHolder(view);
        } else if (viewType == TIP_MSG) {
            return new TipViewHolder(view);
        } else if (viewType == RECALL_MSG) {
            return new RecallViewHolder(view);
        } else if (viewType == SEND_LINK || viewType == RECEIVE_LINK) {
            return new LinkViewHolder(view);

        } else if (viewType == SEND_BUSINESS || viewType == RECEIVE_BUSINESS) {
            return new BusinessCardViewHolder(view);
        } else if (viewType == SEND_GOD || viewType == RECEIVE_GOD) {
            return new GodViewHolder(view);
        }else if (viewType == SEND_FILE || viewType == RECEIVE_FILE) {
            return new FileViewHolder(view);
        }
        // Reached only for a view type with no branch above. The view was already inflated from
        // that type's own layout, so it uses the unsupported-message layout only when viewType is
        // UNDEFINE_MSG.
        return new UndefineMsgViewHolder(view);
    }

    /**
     * Maps content class plus direction to a layout ID. For example, an ImageMessage or GIFMessage
     * with direction SEND yields SEND_IMAGE, and a received one yields RECEIVE_IMAGE. Tip and
     * recall notices ignore direction.
     */
    @Override
    public int getItemViewType(int position) {

        Message message = mData.get(position);
        boolean isSend = false;
        // Any direction other than SEND counts as received.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            isSend = true;
        }
        MessageContent iMessage = message.getContent();
        if (iMessage instanceof TextMessage) {
            return isSend ? SEND_TEXT : RECEIVE_TEXT;
        } else if (iMessage instanceof ImageMessage || iMessage instanceof GIFMessage) {
            return isSend ? SEND_IMAGE : RECEIVE_IMAGE;
        } else if (iMessage instanceof VoiceMessage) {
            return isSend ? SEND_VOICE : RECEIVE_VOICE;
        } else if (iMessage instanceof LocationMessage||iMessage instanceof PlaceMessage) {
            return isSend ? SEND_LOCATION : RECEIVE_LOCATION;
        } else if (iMessage instanceof SightMessage) {
            return isSend ? SEND_VIDEO : RECEIVE_VIDEO;
        } else if (iMessage instanceof TipsMessage) {
            return TIP_MSG;
        } else if (iMessage instanceof CallSTerminateMessage) {
            CallSTerminateMessage callMessage = (CallSTerminateMessage) iMessage;
            // A call that ended with a media type other than VIDEO or AUDIO leaves this branch
            // without returning and falls through to UNDEFINE_MSG.
            if (callMessage.getMediaType() == RongCallCommon.CallMediaType.VIDEO) {
                return isSend ? SEND_CALL_VIDEO : RECEIVE_CALL_VIDEO;
            } else if (callMessage.getMediaType() == RongCallCommon.CallMediaType.AUDIO) {
                return isSend ? SEND_CALL_AUDIO : RECEIVE_CALL_AUDIO;
            }
        } else if (iMessage instanceof RedPacketMessage) {
            // Any flag outside 1 to 3, for example 4, leaves this branch without returning and
            // ends at UNDEFINE_MSG.
            int redType = ((RedPacketMessage) iMessage).getFlag();
            if (redType == 1) {
                return isSend ? SEND_RED_PACKET : RECEIVE_RED_PACKET;
            } else if (redType == 2) {
                return isSend ? SEND_DEMOLITION_RED_PACKET : RECEIVE_DEMOLITION_RED_PACKET;
            } else if (redType == 3) {
                return isSend ? SEND_TRANSFER : RECEIVE_TRANSFER;
            }
        } else if (iMessage instanceof LinkMessage) {
            return isSend ? SEND_LINK : RECEIVE_LINK;

        } else if (iMessage instanceof RecallNotificationMessage) {
            return RECALL_MSG;
        } else if (iMessage instanceof BusinessCardMessage) {
            return isSend ? SEND_BUSINESS : RECEIVE_BUSINESS;
        } else if (iMessage instanceof GodCommentMessage) {
            return isSend ? SEND_GOD : RECEIVE_GOD;
        } else if (iMessage instanceof FileMessage) {
            return isSend ? SEND_FILE : RECEIVE_FILE;
        }
        return UNDEFINE_MSG;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than dereferenced.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Binds only the parts every holder shares, and setTime runs on each bind so a recycled holder
     * gets its timestamp state recomputed. The error area gets a click hook only when the holder's
     * layout provides one, that is when llError is non-null. The listener then receives it as a
     * child click with this row's message.
     */
    @Override
    public void onBindViewHolder(BaseSessionViewHolder holder, int position) {
        Message message = mData.get(position);
        //设置时间
        setTime(holder.tvTime, message, position);
        MessageContent content = message.getContent();
        if (holder.llError != null) {
            addOnClickListener(holder.llError, message, position);
        }
    }


    /**
     * Shows the send time above the first row, or above any row sent more than five minutes after
     * the previous entry in mData. getSentTime is in milliseconds. For example, with the previous
     * message at 1000000 and this one at 1300000, the gap is 300000. That is not over the limit,
     * so the time is hidden. At 1301000 the gap is 301000 and the date is shown. A message with an
     * earlier sent time than its predecessor gives a negative gap and stays hidden.
     */
    protected void setTime(TextView tvTime, Message message, int position) {
        boolean isSend = false;
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            isSend = true;
        }
        long msg_time = message.getSentTime();
        if (position > 0) {
            Message lastMessage = mData.get(position - 1);
            boolean lastSend = false;
            if (lastMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                lastSend = true;
            }
            long last_msg_time = lastMessage.getSentTime();

            // 与上一条消息间隔超过5分钟才显示时间
            long space_time = msg_time - last_msg_time;
            if (space_time > 1000 * 60 * 5) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(DateUtil.showDate(msg_time));
            } else {
                // Hidden explicitly rather than left alone, because a recycled holder may still be
                // showing the time from its previous row.
                tvTime.setVisibility(View.GONE);
            }
        } else {
            // Position 0 has no predecessor, so the top row always shows its time.
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(DateUtil.showDate(msg_time));
        }
    }

    // region 子控件点击事件接口 监听
    public interface OnItemChildClickListener {

        /**
         * callback method to be invoked when a child view of an item has been clicked
         *
         * @param view     The child view that was clicked.
         * @param message  The message of the item.
         */
        void onItemChildClick(BaseChatAdapter adapter, View view, Message message, int position);

    }

    // endregion
}
