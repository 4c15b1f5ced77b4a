/*
 * Collects a username and password, requires both to be non-empty, and hands them with a fixed app
 * version to LoginPresenter, which performs the server call. The presenter then drives this screen
 * through the LoginView callbacks: a loader layout is shown and hidden around the request, and
 * errors go to an info dialogue. On success a non-cancelable DownLoadDialogueFragment is shown
 * with this fragment as its listener, and its completion starts MainActivity and finishes the
 * hosting activity. Views are looked up in onViewCreated from rootVIew, so the click listener and
 * callbacks rely on onCreateView having inflated it first.
 */
package com.jalnerex.distribution.fragments.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.base.MvpFragment;
import com.jalnerex.distribution.fragments.downloadDialogue.DownLoadDialogueFragment;
import com.jalnerex.distribution.model.inputParams.LoginInputParams;
import com.jalnerex.distribution.utils.Utils;

import java.util.Objects;

public class LoginFragment extends MvpFragment<LoginPresenter> implements LoginView,
        DownLoadDialogueFragment.OnDetailDialogue {

    private View rootVIew;
    private Button buttonLogin;
    /**
     * Public, static and mutable; passed to the download dialogue as its "fragmentCode" argument.
     */
    public static int LOGINFRAGMENT = 6359214;
    private EditText editTextUsername, editTextPassword;
    /**
     * Overlay made visible by onShowApiLoadet and hidden by onHideApiLoaader.
     */
    private LinearLayout linearLayoutLoaderView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootVIew = inflater.inflate(R.layout.fragment_login, container, false);
        return rootVIew;
    }

    @Override
    protected LoginPresenter createPresenter() {
        // The presenter keeps this Context to reach the preference store after a successful login.
        return new LoginPresenter(this, getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // inIt must run before onClickFUnction, because the click listener reads the fields it
        // fills.
        inIt();
        onClickFUnction();
    }

    private void inIt() {
        linearLayoutLoaderView = rootVIew.findViewById(R.id.layoutloader_main);
        editTextUsername = rootVIew.findViewById(R.id.loginfragment_txt_saleman);
        editTextPassword = rootVIew.findViewById(R.id.edUserPassword);
        buttonLogin = rootVIew.findViewById(R.id.loginButton);
    }

    private void onClickFUnction() {
        buttonLogin.setOnClickListener(v -> {
            // Emptiness is checked on the raw text but the sent values are trimmed, so a username
            // of "   " passes this check and is sent as an empty string.
            if (editTextUsername.getText().toString().isEmpty()) {
                Utils.infoDialogue(getContext(),"Enter username");
            } else if (editTextPassword.getText().toString().isEmpty()) {
                Utils.infoDialogue(getContext(),"Enter password");
            } else {
                LoginInputParams loginInputParams = new LoginInputParams();
                loginInputParams.setUserName(editTextUsername.getText().toString().trim());
                loginInputParams.setUserPasswoed(editTextPassword.getText()
                        .toString().trim());
                loginInputParams.setAppVersion("1.1");
                // The outcome returns asynchronously through onLoginSuccess or onError.
                presenter.userLogin(loginInputParams);
            }
        });

    }


    @Override
    public void onShowApiLoadet() {
        linearLayoutLoaderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideApiLoaader() {
        linearLayoutLoaderView.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error) {
        Utils.infoDialogue(getContext(),error);
    }

    @Override
    public void onLoginSuccess() {
        // Called by the presenter after user data is saved to preferences and before FCM
        // registration starts.
        Toast.makeText(getContext(), "Login success", Toast.LENGTH_SHORT).show();
        DownLoadDialogueFragment downLoadDialogueFragment =
                new DownLoadDialogueFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentCode", LOGINFRAGMENT);
        FragmentManager fm = getFragmentManager();
        downLoadDialogueFragment.onDetailDialogue = this;
        // Not cancelable, so back or an outside tap cannot dismiss it; onDownloadComplete is the
        // only route onward.
        downLoadDialogueFragment.setCancelable(false);
        downLoadDialogueFragment.setArguments(bundle);
        downLoadDialogueFragment.show(fm, "fragment_name");
    }


    @Override
    public void onDownloadComplete(int fragmentCode) {
        // fragmentCode is not checked, so any completion opens MainActivity; finishing the
        // activity keeps back from returning to login, and requireNonNull throws if the fragment
        // is already detached.
        startActivity(new Intent(getContext(), MainActivity.class));
        Objects.requireNonNull(getActivity()).finish();
    }

}
