/*
 * Shows the signed-in user's conversation with the admin and lets the user send a text message
 * with an optional picture. onCreateView binds the views, wires the clicks and loads the thread.
 * Tapping the picture opens a chooser whose result is stored as a file path in messageImagePath
 * and shown as a preview; tapping send uploads the trimmed text plus that file. A successful send
 * reloads the thread through getMessageList, which refills messageItemList, the list the inner
 * adapter reads. The adapter picks one of two row layouts from each item's status and loads any
 * attached image from the message upload folder.
 */
package com.jalnovo.sharearide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovo.sharearide.Model.M;
import com.jalnovo.sharearide.Model.MessageItem;
import com.jalnovo.sharearide.Model.MessageResponseStatus;
import com.jalnovo.sharearide.WebServices.APIService;
import com.jalnovo.sharearide.WebServices.userRegAPI;
import com.jalnovo.sharearide.helper.FilePath;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/*This fragment is used for communicate with admin user
1-user can send message to admin /send image*/
public class AdminMessageFragment extends Fragment implements View.OnClickListener {


    RecyclerView messageItemRecyclerView;
    ArrayList<MessageItem> messageItemList = new ArrayList<>();
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult, so only
     * the picker's result is handled here.
     */
    private static int RESULT_LOAD_IMAGE1 = 1;
    /**
     * Null until a picture is chosen and reset to empty after a successful send;
     * sendMessageToAdmin attaches a file only when this is neither null nor empty.
     */
    String messageImagePath;//get selected image path from sdcard
    ImageView imgMessage, imgSend;
    TextView tvnofeed;
    EditText edtMessages;

    //method is used to show user messages list
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.admin_messages, null);
        initializeView(view);
        setListenerToView();
        // The thread is fetched each time the view is created, so coming back to this fragment
        // reloads every message from the server.
        getMessageList();//get message list
        return view;
    }

    private void initializeView(View view) {
        imgMessage = (ImageView) view.findViewById(R.id.imgMessage);
        edtMessages = (EditText) view.findViewById(R.id.edtMessages);
        imgSend = (ImageView) view.findViewById(R.id.imgSend);
        messageItemRecyclerView = (RecyclerView) view.findViewById(R.id.messageItemRecyclerView);
        messageItemRecyclerView.setHasFixedSize(true);
        messageItemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvnofeed = (TextView) view.findViewById(R.id.tvnofeed);
        // Stays hidden until a load returns an empty list.
        tvnofeed.setVisibility(View.GONE);
    }

    //get result from sdcard images
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a different result code, and results for any other request
        // code are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_LOAD_IMAGE1) {
            // The stored path is what gets uploaded, while the preview below loads straight from
            // the content URI; if the path comes back null or empty, the preview still shows but
            // no file is sent.
            messageImagePath = FilePath.getPath(getActivity(), data.getData());//get path of selected image from sdcard
            Picasso.with(getActivity()).load(data.getData()).placeholder(R.drawable.vehicle_default).error(R.drawable.vehicle_default).into(imgMessage);
        }
    }

    private void setListenerToView() {
        imgMessage.setOnClickListener(this);
        imgSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgMessage:
                Intent mIntent = new Intent();
                mIntent.setType("image/*");
                mIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(mIntent, getString(R.string.selpicture)), RESULT_LOAD_IMAGE1);//to select image from sdcard
                break;
            case R.id.imgSend:
                // Text made only of spaces counts as empty, so a picture cannot be sent without
                // some text.
                if (edtMessages.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Please enter message", Toast.LENGTH_SHORT).show();
                } else {
                    sendMessageToAdmin(edtMessages.getText().toString().trim());//send message
                }
                break;
        }
    }

    public void sendMessageToAdmin(String message) {
        M.showLoadingDialog(getActivity());
        userRegAPI messageAPI = APIService.createService(userRegAPI.class);
        TypedFile messageImage = null;
        // The part is always labelled image/jpg, whatever the format of the chosen file.
        if (messageImagePath != null) {
            if (!messageImagePath.equals(""))
                messageImage = new TypedFile("image/jpg", new File(messageImagePath));
        }
        messageAPI.sendUserMessagesToAdmin(M.getID(getActivity()), message,messageImage, new Callback<MessageResponseStatus>() {
            @Override
            public void success(MessageResponseStatus user, Response response) {
                M.hideLoadingDialog();
                // The reply can arrive after the fragment has left its activity; the dialog is
                // hidden first so it never stays up, then the method returns before touching views
                // or showing a toast without a context.
                if (getActivity() == null)
                    return;
                // On success the thread is reloaded and the text box, the preview and the stored
                // path are reset, so the next send carries no picture from this one.
                if (user.getStatus().equals("success")) {
                    Toast.makeText(getActivity(), user.getMessage(), Toast.LENGTH_SHORT).show();
                    getMessageList();//get messages list
                    edtMessages.setText("");
                    Picasso.with(getActivity()).load(R.drawable.image).into(imgMessage);
                    messageImagePath="";
                    edtMessages.clearFocus();
                } else {
                    System.out.print(response.getBody());
                    Toast.makeText(getActivity(), user.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                M.hideLoadingDialog();
                System.out.print("error:sending message" + error.getMessage());
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Message not sent. Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getMessageList() {
        M.showLoadingDialog(getActivity());
        userRegAPI messageAPI = APIService.createService(userRegAPI.class);
        messageAPI.getUserMessageList(M.getID(getActivity()), new Callback<List<MessageItem>>() {
            @Override
            public void success(List<MessageItem> adminComments, Response response) {
                M.hideLoadingDialog();
                // A null list leaves the current display as it is; an empty list clears
                // messageItemList and shows the no-messages text instead.
                if (adminComments != null) {
                    if (adminComments.size() > 0) {
                        tvnofeed.setVisibility(View.GONE);
                        messageItemList.clear();
                        messageItemList.addAll(adminComments);
                        // A new adapter is set on every load rather than notifying the old one, so
                        // the whole list is drawn again from messageItemList.
                        messageItemRecyclerView.setAdapter(new MessageRecyclerAdapter());
                    } else {
                        messageItemList.clear();
                        messageItemRecyclerView.setAdapter(new MessageRecyclerAdapter());
                        tvnofeed.setVisibility(View.VISIBLE);
                        tvnofeed.setText("You have no messages yet.");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                M.hideLoadingDialog();
                System.out.print("error:sending message" + error.getMessage());
            }
        });
    }


    class MessageRecyclerAdapter extends RecyclerView.Adapter<MessageRecyclerViewHolders> {
        @Override
        public MessageRecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View viewT = null;
            // viewType comes from getItemViewType: 1 inflates the user row layout and 2 the admin
            // row layout.
            switch (viewType) {
                case 1:
                    viewT = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_list_item_user, null);
                    break;
                case 2:
                    viewT = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_list_item_admin, null);
                    break;
            }
            return new MessageRecyclerViewHolders(viewT);
        }

        @Override
        public int getItemViewType(int position) {
            // Only status 1 selects the user layout; any other value, for example 0 or 3, falls to
            // the admin layout.
            if (messageItemList.get(position).getStatus() == 1) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(MessageRecyclerViewHolders holder, int position) {
            holder.txtMessageText.setText(messageItemList.get(position).getMessage());
            // Cancelling the pending load and clearing the image first stops a recycled row from
            // showing the previous item's picture when this item has none or its own load finishes
            // late.
            Picasso.with(getActivity()).cancelRequest(holder.imgMessageItem);
            holder.imgMessageItem.setImageDrawable(null);
            // The URL is imgMessageUrl followed by the stored name, so an image named a.jpg loads
            // from upload/message/a.jpg under the base url.
            if (messageItemList.get(position).getImage() != null) {
                if (!messageItemList.get(position).getImage().equals(""))
                    Picasso.with(getActivity()).load(AppConst.imgMessageUrl + messageItemList.get(position).getImage()).placeholder(R.drawable.user_icon_dark).error(R.drawable.user_icon_dark).into(holder.imgMessageItem);
            }
        }

        @Override
        public int getItemCount() {
            return messageItemList.size();
        }
    }


    public class MessageRecyclerViewHolders extends RecyclerView.ViewHolder {

        public TextView txtMessageText;
        public ImageView imgMessageItem;

        public MessageRecyclerViewHolders(View itemView) {
            super(itemView);
            imgMessageItem = (ImageView) itemView.findViewById(R.id.imgMessageItem);
            txtMessageText = (TextView) itemView.findViewById(R.id.txtMessageText);
        }

    }
}
