/*
 * Loads a DataSource's rows into a list view page by page on a background thread as the user
 * scrolls to the end. When getView reaches the placeholder row past the last published item, it
 * raises the load target by up to PRELOAD_ITEMS and starts a LoadingThread if none is running.
 * That thread appends rows to items under the list's lock and posts UIUpdateTask once per row.
 * UIUpdateTask copies the size into itemsLoaded on the handler's thread and notifies the view. The
 * columns and labels shown on each row depend on substrings of the path read from PathFinder at
 * construction, tested in a fixed order.
 */
package com.velrera.blissbma;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PageAdapter extends BaseAdapter
{
    static final String LOG_TAG = "PAGEADAPTER";
    /**
     * Number of rows requested beyond the placeholder's position each time it is shown, capped at
     * the source's count.
     */
    static final int PRELOAD_ITEMS = 30;
    /**
     * Bound to the looper of the thread that constructs the adapter, which is where UIUpdateTask
     * runs.
     */
    Handler uiHandler = new Handler();

    private Context context;
    private int itemRowResID;
    private int loadingRowResID;
    DataSource dataSource;
    /**
     * Row count the list sees; written only by UIUpdateTask, so it changes together with
     * notifyDataSetChanged.
     */
    int itemsLoaded;
    /**
     * Exclusive upper index for the worker; only ever raised, by getView, and re-read on each loop
     * test.
     */
    int itemsToLoad;
    /**
     * Rows fetched so far; the worker appends to it, and readers lock on the list itself.
     */
    ArrayList<String[]> items;
    ArrayList<String[]> searchItems;
    boolean allItemsLoaded;
    /**
     * Whether a LoadingThread is running; getView and the worker change it only while holding the
     * adapter's monitor.
     */
    Boolean loading;
    UIUpdateTask updateTask;
    /**
     * Captured once, so a later setFilePath does not change this adapter's columns or labels.
     */
    private String pathValue;

    public PageAdapter(Context context, ArrayList<String[]> searchResult, int itemRowResID, int loadingRowResID)
    {
        this.context = context;
        this.itemRowResID = itemRowResID;
        this.loadingRowResID = loadingRowResID;

        // A copy: the caller clears and refills its list for the next search while this
        // adapter's worker may still be reading.
        dataSource = new DataSource(new ArrayList<String[]>(searchResult));
        itemsLoaded = 0;
        itemsToLoad = 0;

        items = new ArrayList();
        // Kept as the caller's list itself, unlike the copy handed to dataSource.
        searchItems = searchResult;
        allItemsLoaded = false;
        loading = false;
        updateTask = new UIUpdateTask();
        final PathFinder path = new PathFinder(context);
        pathValue = path.getFilePath();
    }

    @Override
    public int getCount()
    {
        // A placeholder row is counted until the source is exhausted; with 30 rows published from
        // a source of 100, the list shows 31 rows and row 30 is the loading row.
        int count = itemsLoaded;

        if (!allItemsLoaded)
            ++count;

        return count;
    }

    @Override
    public Object getItem(int position)
    {
        // Locked because the worker may be appending at the same moment.
        synchronized (items)
        {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not tied to row content.
        return position;
    }

    class LoadingThread extends Thread
    {
        public void run()
        {
            int itemsOriginallyLoaded;

            synchronized (items)
            {
                // Starts after the rows already fetched, so a restarted thread does not fetch them
                // again.
                itemsOriginallyLoaded = items.size();
            }

            // itemsToLoad is re-read on every test, so a target raised while this loop runs
            // extends it without a second thread.
            for (int i = itemsOriginallyLoaded; i < itemsToLoad; ++i)
            {
                Log.d(LOG_TAG, "Loading item #" + i);
                // Fetched outside the items lock so readers are not blocked while the source is
                // read.
                String[] item = dataSource.getItem(i);

                synchronized (items)
                {
                    items.add(item);
                }

                // getCount may change only on the handler's thread, together with
                // notifyDataSetChanged, so each item is published through a post.
                uiHandler.post(updateTask);

                Log.d(LOG_TAG, "Published item #" + i);
            }

            // This is the same monitor getView holds when it tests loading, so the flag is cleared
            // and rechecked as one step relative to that test.
            synchronized (PageAdapter.this)
            {
                loading = false;
                // A target raised after the loop's last test gets a new thread.
                if (items.size() < itemsToLoad)
                {
                    loading = true;
                    new LoadingThread().start();
                }
            }
        }
    }

    /**
     * One shared instance is posted repeatedly, once per loaded item. It publishes the rows loaded
     * so far; once the source is exhausted getCount stops adding the placeholder row.
     */
    class UIUpdateTask implements Runnable
    {
        public void run()
        {
            Log.d(LOG_TAG, "Publishing progress");
            synchronized (items)
            {
                // The only write of itemsLoaded; it happens here on the handler's thread so the
                // count moves in step with notifyDataSetChanged.
                itemsLoaded = items.size();
            }
            // Once every source row is published, getCount drops the placeholder row.
            if (itemsLoaded >= dataSource.getItemCount())
                allItemsLoaded = true;
            notifyDataSetChanged();
        }
    }
    /**
     * Picks the column shown as the name from the first listed substring the path contains, so
     * order matters: a path holding both "Loan" and "Policy" gets column 6. Every branch assigns,
     * so the starting 3 is always replaced, and an unmatched path gets column 1.
     */
    private int getMatchName()
    {
        int getNameColumn = 3;
        if (pathValue.contains("Anniversary"))
        {
            getNameColumn = 4;
        }
        else if (pathValue.contains("Birthday")|| pathValue.contains("Client"))
        {
            getNameColumn = 3;
        }
        else if (pathValue.contains("due/duelist"))
        {
            getNameColumn = 7;
        }
        else if (pathValue.contains("Lapsed"))
        {
            getNameColumn = 7;
        }
        else if (pathValue.contains("Loan"))
        {
            getNameColumn = 6;
        }
        else if (pathValue.contains("Maturity"))
        {
            getNameColumn = 8;
        }
        else if (pathValue.contains("General"))
        {
            getNameColumn = 0;
        }
        else if (pathValue.contains("Other"))
        {
            getNameColumn = 0;
        }
        else if (pathValue.contains("Outstanding"))
        {
            getNameColumn = 7;
        }
        else if (pathValue.contains("Policy"))
        {
            getNameColumn = 8;
        }
        else if (pathValue.contains("Muldue"))
        {
            getNameColumn = 7;
        }
        else if (pathValue.contains("SB"))
        {
            getNameColumn = 8;
        }
        else
        {
            getNameColumn = 1;
        }
        return getNameColumn;
    }
    /**
     * Column for the first detail value, using the same first-match order; with no match it stays
     * 1 because there is no else.
     */
    private int getRequiredFirstValue()
    {
        int firstValueColumn = 1;
        if (pathValue.contains("Anniversary"))
        {
            firstValueColumn = 8;
        }
        else if (pathValue.contains("Birthday"))
        {
            firstValueColumn = 7;
        }
        else  if(pathValue.contains("Client"))
        {
            firstValueColumn = 1;
        }
        else if (pathValue.contains("due/duelist"))
        {
            firstValueColumn = 5;
        }
        else if (pathValue.contains("Lapsed"))
        {
            firstValueColumn = 5;
        }
        else if (pathValue.contains("Loan"))
        {
            firstValueColumn = 5;
        }
        else if (pathValue.contains("Maturity"))
        {
            firstValueColumn = 6;
        }
        else if (pathValue.contains("General"))
        {
            firstValueColumn = 6;
        }
        else if (pathValue.contains("Other"))
        {
            firstValueColumn = 3;
        }
        else if (pathValue.contains("Outstanding"))
        {
            firstValueColumn = 5;
        }
        else if (pathValue.contains("Policy"))
        {
            firstValueColumn = 6;
        }
        else if (pathValue.contains("Muldue"))
        {
            firstValueColumn = 5;
        }
        else if (pathValue.contains("SB"))
        {
            firstValueColumn = 6;
        }
        return firstValueColumn;

    }
    /**
     * Column for the second detail value; only the listed kinds get 10 or 11, and any other path
     * falls to the else and gets 1, not the starting 10.
     */
    private int getRequiredSecondValue()
    {
        int secondValueColumn = 10;
        if (pathValue.contains("due/duelist"))
        {
            secondValueColumn = 10;
        }
        else if (pathValue.contains("Lapsed"))
        {
            secondValueColumn = 10;
        }
        else if (pathValue.contains("Loan"))
        {
            secondValueColumn = 10;
        }
        else if (pathValue.contains("Maturity"))
        {
            secondValueColumn = 11;
        }
        else if (pathValue.contains("Outstanding"))
        {
            secondValueColumn = 10;
        }
        else if (pathValue.contains("Policy"))
        {
            secondValueColumn = 11;
        }
        else if (pathValue.contains("Muldue"))
        {
            secondValueColumn = 10;
        }
        else if (pathValue.contains("SB"))
        {
            secondValueColumn = 11;
        }
        else
        {
            secondValueColumn = 1;
        }

        return secondValueColumn;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent)
    {
        // Any position at or past the published count is the placeholder row; getCount exposes at
        // most one such row.
        boolean isLastRow = (position >= itemsLoaded);
        int rowResID = ((isLastRow) ? loadingRowResID : itemRowResID);

        LayoutInflater inflater = LayoutInflater.from(context);

        // we need to inflate two views - one for the container and one for the item view
        View v = inflater.inflate(rowResID, parent, false);
        // Inflated even for the placeholder row; convertView is never reused, so each call builds
        // fresh views.
        View item_v = inflater.inflate(itemRowResID, parent, false);

        // If the placeholder is reached past the source's end, for example position 0 of an empty
        // source, UIUpdateTask is posted and marks everything loaded so the row disappears.
        if (isLastRow)
        {
            // check if there are any items in the data source to load
            if (position < dataSource.getItemCount())
            {
                // Load the preset number of items or all available items
                int nextItemToLoad = position + PRELOAD_ITEMS;
                int allItemsToLoad = dataSource.getItemCount();

                // Showing the placeholder at position 30 asks for rows up to 60; with only 45 rows
                // in the source the target is clipped to 45.
                if (nextItemToLoad > allItemsToLoad)
                    nextItemToLoad = allItemsToLoad;

                Log.d(LOG_TAG, "nextItemToLoad: " + nextItemToLoad);
                // Only a higher target is stored. If a thread is already loading, no new one
                // starts: the running loop, or the thread it starts on ending, picks up the raise.
                if (nextItemToLoad > itemsToLoad)
                {
                    itemsToLoad = nextItemToLoad;
                    Log.d(LOG_TAG, "itemsToLoad: " + itemsToLoad);

                    synchronized (this)
                    {
                        if (!loading)
                        {
                            Log.d(LOG_TAG, "Staring loading task");
                            loading = true;
                            Thread t = new LoadingThread();
                            t.start();
                            Log.d(LOG_TAG, "Loading task started");
                        }

                    }
                }
            }
            else
            {
                // The data source doesn't have any more items to load
                uiHandler.post(updateTask);
            }
        }
        else
        {
            // position is below itemsLoaded, which was copied from items.size(), so this row has
            // already been fetched.
            String[] item = items.get(position);
            TextView itemControl = (TextView)item_v.findViewById(R.id.name_txtV);
            TextView itemControl1 = (TextView)item_v.findViewById(R.id.code_txtV);
            // Any exception, such as a column index past the end of the row array, is caught and
            // ignored, leaving the row with whatever text was already set.
            try
            {
                if (itemControl != null)
                    itemControl.setText((position + 1) + ". " + item[getMatchName()]);
                if(itemControl1 != null)
                {
                    // A path matching none of these tests leaves the second line with the layout's
                    // own text.
                    if (pathValue.contains("Anniversary"))
                    {
                        itemControl1.setText("DOA : " + item[getRequiredFirstValue()]);
                    }
                    else if (pathValue.contains("Birthday"))
                    {
                        itemControl1.setText("DOB : " + item[getRequiredFirstValue()]);
                    }
                    else if (pathValue.contains("Client"))
                    {
                        itemControl1.setText("Family Code : " + item[getRequiredFirstValue()]);
                    }
                    else if (pathValue.contains("due/duelist"))
                    {
                        itemControl1.setText("Policy No. : " + item[getRequiredFirstValue()] + "\t ,Premium : " + item[getRequiredSecondValue()]);
                    }
                    else if (pathValue.contains("Lapsed"))
                    {
                        itemControl1.setText("Policy No. : " + item[getRequiredFirstValue()] + "\t ,Premium : " + item[getRequiredSecondValue()]);
                    }
                    else if (pathValue.contains("Loan"))
                    {
                        itemControl1.setText("Policy No. : " + item[getRequiredFirstValue()] + "\t ,Loan Amnt : " + item[getRequiredSecondValue()]);
                    }
                    else if (pathValue.contains("Maturity"))
                    {
                        itemControl1.setText("Policy No. : " + item[getRequiredFirstValue()] + "\t ,Maturity Amnt : " + item[getRequiredSecondValue()]);
                    }
                    else if (pathValue.contains("Other"))
                    {
                        itemControl1.setText("FD No. : " + item[getRequiredFirstValue()]);
                    }
                    else if (pathValue.contains("General"))
                    {
                        itemControl1.setText("Premium : " + item[getRequiredFirstValue()]);
                    }
                    else if (pathValue.contains("Outstanding"))
                    {
                        itemControl1.setText("Policy No. : " + item[getRequiredFirstValue()] + "\t ,Premium : " + item[getRequiredSecondValue()]);
                    }
                    else if (pathValue.contains("Policy"))
                    {
                        itemControl1.setText("Policy No. : " + item[getRequiredFirstValue()] + "\t ,Premium : " + item[getRequiredSecondValue()]);
                    }
                    else if (pathValue.contains("Muldue"))
                    {
                        itemControl1.setText("Policy No. : " + item[getRequiredFirstValue()] + "\t ,Premium : " + item[getRequiredSecondValue()]);
                    }
                    else if (pathValue.contains("SB"))
                    {
                        itemControl1.setText("Policy No. : " + item[getRequiredFirstValue()] + "\t ,SB Amnt : " + item[getRequiredSecondValue()]);
                    }
                }

            }
            catch (Exception e)
            {
                e.getMessage();
            }
            // Data rows return the item layout in place of the one inflated from rowResID.
            v = item_v;
        }

        return v;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return true;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Every row, including the loading placeholder, is reported as clickable.
        return true;
    }
}
