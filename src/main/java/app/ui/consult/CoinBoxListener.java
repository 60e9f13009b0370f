/*
 * Receives coin box clicks from CoinBoxAdapter for the CoinBoxFragment it holds; its click handler
 * takes no action on the box.
 */
package app.ui.consult;

import com.norverio.phosphor.data.model.CoinBox;

import app.adapter.CoinBoxAdapter;

public class CoinBoxListener implements CoinBoxAdapter.CoinBoxListener {
    public final CoinBoxFragment fragment;

    public CoinBoxListener(CoinBoxFragment _fragment) {
        this.fragment = _fragment;
    }

    @Override
    public void onCoinBoxClick(CoinBox coinBox) {

    }
}
