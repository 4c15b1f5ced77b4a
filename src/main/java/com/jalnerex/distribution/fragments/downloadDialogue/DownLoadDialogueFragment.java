/*
 * Shows a full-screen dialog with no title that starts a server download as soon as its view
 * exists and shows progress in a rounded progress bar. The presenter reports back through the
 * DownLoadDialogueView callbacks: updatPerssatage moves the bar, onError dismisses and shows an
 * info dialog, noInternetError offers Close or Continue, and onLoadingCompleted ends the flow. How
 * the flow ends depends on the "fragmentCode" argument read in onViewCreated. Callers must
 * therefore supply that argument and, for codes other than splash or login, set onDetailDialogue
 * before the download can finish.
 */
package com.jalnerex.distribution.fragments.downloadDialogue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.SplashActivity;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.base.MvpDialogueFragment;
import com.jalnerex.distribution.fragments.login.LoginFragment;
import com.jalnerex.distribution.utils.Utils;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.Objects;

public class DownLoadDialogueFragment extends MvpDialogueFragment<DownLoadDialoguePresenter> implements DownLoadDialogueView {
    public static int DOWNLOADDIALOGUEFRAGMENT=1;
    private  View rootView;
    private LinearLayout linearLayoutLoaderView;
    private RoundCornerProgressBar roundCornerProgressBar;
    private int editedQty=0;
    private EditText textView_qty;
    /**
     * Public and set directly by the caller. It must be non-null for every code other than the
     * splash and login codes, or completion and Continue throw a NullPointerException.
     */
    public OnDetailDialogue onDetailDialogue;
    /**
     * Read from the arguments in onViewCreated; onLoadingCompleted and the Continue button both
     * branch on it.
     */
    private int FRAGMENTCODE;

    public DownLoadDialogueFragment() {
        // Required empty public constructor
    }
   public interface OnDetailDialogue{
        void onDownloadComplete(int code);
   }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download, container, false);
        return rootView;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Keeps the soft keyboard hidden when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        //safety check
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is used as an ordinary embedded fragment, and then
        // there is no window to resize.
        if (dialog == null) {
            return;
        }
        // Set after super.onStart, which shows the dialog, so the full-screen size is applied to
        // the live window. The transparent background removes the default dialog frame, so only
        // the layout's own background is drawn.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    protected DownLoadDialoguePresenter createPresenter() {
        return new DownLoadDialoguePresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        linearLayoutLoaderView=rootView.findViewById(R.id.layoutloader_main);
        roundCornerProgressBar=rootView.findViewById(R.id.roundCornerProgressBar);
        // getArguments must be non-null or this throws. A missing key yields 0, which falls to the
        // listener branch unless one of the two activity codes is 0.
        FRAGMENTCODE=getArguments().getInt("fragmentCode");
        // The download starts only after the progress bar has been found, so the first progress
        // callback has a view to update.
        presenter.getFromServerData(getContext());

    }


    @Override
    public void onError(String string) {
         // The download dialog is closed first, and the message then appears in a separate info
         // dialog.
         this.dismiss();
         Utils.infoDialogue(getContext(),string);
    }

    @Override
    public void noInternetError(String string) {
        // Does not dismiss; the button the user picks in the info dialog decides what happens
        // next.
        infoDialogueContinue(getContext(),string);
    }
    @Override
    public void onLoadingCompleted() {
        // Codes SPLASHACTIVITY and LOGINFRAGMENT open MainActivity and finish the host activity. Any other
        // code calls onDetailDialogue, which must be set before the download ends.
        if(FRAGMENTCODE==SplashActivity.SPLASHACTIVITY){
            startActivity(new Intent(getContext(), MainActivity.class));
            // Throws if the fragment is no longer attached to an activity when the download
            // finishes.
            Objects.requireNonNull(getActivity()).finish();

        }else if(FRAGMENTCODE==LoginFragment.LOGINFRAGMENT){
            startActivity(new Intent(getContext(), MainActivity.class));
            Objects.requireNonNull(getActivity()).finish();

        }else {
            // Always reports the value 1 to the listener, then closes the dialog.
            onDetailDialogue.onDownloadComplete(1);
            this.dismiss();

        }
    }

    @Override
    public void updatPerssatage(int perssatage) {
        // The value is passed as is, so its scale is set by the maximum the progress bar has in
        // the layout.
        roundCornerProgressBar.setProgress(perssatage);
    }
    /**
     * Shows an info dialog that cannot be cancelled, so the user must choose a button. Close only
     * dismisses the download dialog and reports no completion, which leaves the host screen in
     * place. Continue takes the same routes as a finished download, so the user can go on without
     * the data.
     */
    private void infoDialogueContinue(Context context, String message) {
        new LovelyStandardDialog(context, LovelyStandardDialog.ButtonLayout.VERTICAL)
                .setTopColorRes(R.color.colorPrimary)
                .setCancelable(false)
                .setButtonsColorRes(R.color.colorPrimary)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("For Your Information")
                .setMessage("Check your internet Connection")
                .setPositiveButton("Close", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                })
                .setNeutralButton("Continue", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors the branches in onLoadingCompleted, so the two must be changed
                        // together.
                        if(FRAGMENTCODE==SplashActivity.SPLASHACTIVITY){

                            Intent intent=new Intent(getContext(), MainActivity.class);
                            startActivity(intent);
                            Objects.requireNonNull(getActivity()).finish();
                        }else if(FRAGMENTCODE==LoginFragment.LOGINFRAGMENT){

                            Intent intent=new Intent(getContext(), MainActivity.class);
                            startActivity(intent);
                            Objects.requireNonNull(getActivity()).finish();
                        }
                        else {
                            onDetailDialogue.onDownloadComplete(1);

                            dismiss();

                        }
                    }
                })

                .show();

    }

    @Override
    public void isSyncNeeded(boolean na) {

    }

    @Override
    public void onShowApiLoadet() {

    }

    @Override
    public void onHideApiLoaader() {

    }
}
