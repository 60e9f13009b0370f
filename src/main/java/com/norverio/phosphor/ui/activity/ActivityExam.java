/*
 * Lists fixed entrance-exam tools as cards. loadItems builds four items, three of them pages under
 * the app's base link, and hands them with an ExamItemListener to a fresh ExamAdapter. The list is
 * rebuilt in onCreate and again on every onResume, so the first start builds it twice.
 */
package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.Item;

import app.adapter.ExamAdapter;
import app.ui.base.BaseActivity;
import app.ui.listener.ExamItemListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityExam extends BaseActivity
{

    public ExamAdapter adapter;
    public RecyclerView itemList;

    public ActivityExam()
    {
        adapter = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        setupToolbar("سامانه کنکور");
        LinearLayout noItemLayout = findViewById(R.id.layoutNoItem);
        itemList = findViewById(R.id.recyclerview);
        // One column, so the grid acts as a vertical list.
        GridLayoutManager glm = new GridLayoutManager(this, 1);
        itemList.setLayoutManager(glm);
        loadItems();
    }


    @Override
    public void onResume()
    {
        super.onResume();
        loadItems();
    }

    public final void loadItems()
    {
        // Base address from the app_link string; each item's path is appended to it.
        String url = getString(R.string.app_link);
        List<Item> items = new ArrayList<>();
        // The first item has id 3 and a full address of its own; the ids do not follow list order.
        items.add(new Item(3, "تخمین رتبه", "نمایش درصدها های قبولی در دانشگاه های کشور", "https://www.konkur-tools.example/shownews/1079/نرم-افزار-تخمین-رتبه-کنکور-سراسری.html#soft", R.drawable.ic_exam2));
        items.add(new Item(0, "درصد قبولی در دانشگاه", "نمایش درصدها های قبولی در دانشگاه های کشور", url + "/EstimatedRank/index", R.drawable.ic_exam2));
        items.add(new Item(1, "ضرایب قبولی در دانشگاه", "نمایش ضرایب قبولی در دانشگاه های کشور", url + "/EstimatedRank/index2", R.drawable.ic_exam2));
        items.add(new Item(2, "درصد قبولی بر اساس ضرایب", "نمایش لیست دانشگاه ها بر اساس ضرایب زده شده در کنکور", url + "/EstimatedRank/index3", R.drawable.ic_exam2));
        // A new adapter replaces the old one on each call, so repeated loads never duplicate
        // items.
        adapter = new ExamAdapter(this, items, new ExamItemListener(this));
        itemList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {

        switch (item.getItemId())
        {
            // The toolbar's up arrow only closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
