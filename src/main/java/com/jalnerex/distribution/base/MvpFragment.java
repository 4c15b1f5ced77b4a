package com.jalnerex.distribution.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalnerex.distribution.activity.detail.DetailActivity;

/**
 * Base for fragments with a presenter. The presenter exists from onCreate, before the view is
 * made, until onDestroy detaches it. Also opens DetailActivity pages.
 */
public abstract class MvpFragment<P extends BasePresenter> extends Fragment {
    protected P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dettachView();
        }
    }

    protected abstract P createPresenter();

    public boolean isNetworkConnected() {
        return presenter.isNetworkConnected(getContext());
    }

    /**
     * Opens DetailActivity on the given page.
     */
    public void startActivity(DetailActivity.Pages page) {
        startActivity(page, new Intent(getContext(), DetailActivity.class));
    }

    /**
     * Puts the page under "page" into the given intent and starts it as it is, so the intent
     * decides the activity.
     */
    public void startActivity(DetailActivity.Pages page, Intent intent) {
        intent.putExtra("page", page);
        startActivity(intent);
    }

    public void startActivityForResuit(DetailActivity.Pages page, int requestCode) {
        startActivityForResuit(page, requestCode, new Intent(getContext(), DetailActivity.class));
    }

    /**
     * Started from the activity, not the fragment, so the request code comes back unchanged; the
     * host DetailActivity hands the result to each of its fragments.
     */
    public void startActivityForResuit(DetailActivity.Pages page, int requestCode, Intent intent) {
        intent.putExtra("page", page);
        getActivity().startActivityForResult(intent, requestCode);
    }
}
