// Stand-in for the app's modified JDAddressSelector fork's BottomDialog: only the members this app calls.
package chihane.jdaddressselector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A bottom sheet that picks province, city, county and street in turn. Each level's list comes
 * from the app's AddressProvider, asked on a worker thread; the answer is shown on the main thread.
 * Picking an item asks for the next level; when that level is empty (or a street is picked) the
 * listener gets the picked levels, the rest null. The tabs on top go back to an earlier level.
 */
public class BottomDialog extends Dialog {

    private static final String TAG = "BottomDialog";
    private static final int LEVELS = 4;
    private static final int SELECTED_COLOR = 0xFFE4393C;
    private static final int TEXT_COLOR = 0xFF333333;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<?>[] items = new List<?>[LEVELS];
    private final int[] selected = {-1, -1, -1, -1};
    private final TextView[] tabs = new TextView[LEVELS];
    private final ArrayAdapter<String> listAdapter;
    private AddressProvider provider;
    private OnAddressSelectedListener listener;
    private int shownLevel = -1;
    private int loadingLevel = -1;
    /** Number of the latest request; answers to older ones are dropped. */
    private int request;

    public BottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = text(context, "所在地区", 16);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView close = text(context, "×", 20);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel();
            }
        });
        header.addView(close);
        root.addView(header);

        LinearLayout tabRow = new LinearLayout(context);
        for (int i = 0; i < LEVELS; i++) {
            final int level = i;
            tabs[i] = text(context, "", 14);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items[level] != null) showLevel(level);
                }
            });
            tabRow.addView(tabs[i]);
        }
        root.addView(tabRow);

        listAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                boolean picked = shownLevel >= 0 && selected[shownLevel] == position;
                row.setTextColor(picked ? SELECTED_COLOR : TEXT_COLOR);
                return row;
            }
        };
        ListView list = new ListView(context);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        updateTabs();
    }

    /** Sets the data source and the sheet's height in pixels. */
    public void initDate(AddressProvider provider, int height) {
        this.provider = provider;
        Window window = getWindow();
        if (window != null) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /** The provinces are asked for when first shown. */
    @Override
    public void show() {
        super.show();
        if (items[0] == null && loadingLevel != 0) load(0, null);
    }

    private void pick(int position) {
        int level = shownLevel;
        if (level < 0) return;
        selected[level] = position;
        for (int l = level + 1; l < LEVELS; l++) {
            items[l] = null;
            selected[l] = -1;
        }
        listAdapter.notifyDataSetChanged();
        updateTabs();
        if (level == LEVELS - 1) {
            finishSelection();
        } else {
            load(level + 1, idOf(items[level].get(position)));
        }
    }

    private void load(final int level, final String parentId) {
        if (provider == null) return;
        final int id = ++request;
        loadingLevel = level;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (level) {
                        case 0:
                            provider.provideProvinces(data -> deliver(id, level, data));
                            break;
                        case 1:
                            provider.provideCitiesWith(parentId, data -> deliver(id, level, data));
                            break;
                        case 2:
                            provider.provideCountiesWith(parentId, data -> deliver(id, level, data));
                            break;
                        default:
                            provider.provideStreetsWith(parentId, data -> deliver(id, level, data));
                            break;
                    }
                } catch (RuntimeException e) {
                    Log.e(TAG, "address lookup failed", e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (id == request) loadingLevel = -1;
                        }
                    });
                }
            }
        }, "address-selector").start();
    }

    private void deliver(final int id, final int level, final List<?> data) {
        final List<?> copy = data == null ? Collections.emptyList() : new ArrayList<>(data);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id != request) return;
                loadingLevel = -1;
                if (copy.isEmpty() && level > 0) {
                    finishSelection();
                    return;
                }
                items[level] = copy;
                selected[level] = -1;
                updateTabs();
                showLevel(level);
            }
        });
    }

    private void finishSelection() {
        if (listener == null) return;
        listener.onAddressSelected((Province) picked(0), (City) picked(1), (County) picked(2),
                (Street) picked(3));
    }

    private Object picked(int level) {
        List<?> list = items[level];
        int index = selected[level];
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private void showLevel(int level) {
        shownLevel = level;
        listAdapter.clear();
        for (Object item : items[level]) listAdapter.add(nameOf(item));
        updateTabs();
    }

    private void updateTabs() {
        for (int l = 0; l < LEVELS; l++) {
            boolean reachable = l == 0 || selected[l - 1] >= 0;
            Object item = picked(l);
            tabs[l].setVisibility(reachable ? View.VISIBLE : View.GONE);
            tabs[l].setText(item != null ? nameOf(item) : "请选择");
            tabs[l].setTextColor(l == shownLevel ? SELECTED_COLOR : TEXT_COLOR);
        }
    }

    private static String nameOf(Object item) {
        if (item instanceof Province) return ((Province) item).name;
        if (item instanceof City) return ((City) item).name;
        if (item instanceof County) return ((County) item).name;
        if (item instanceof Street) return ((Street) item).name;
        return String.valueOf(item);
    }

    private static String idOf(Object item) {
        if (item instanceof Province) return ((Province) item).id;
        if (item instanceof City) return ((City) item).id;
        if (item instanceof County) return ((County) item).id;
        if (item instanceof Street) return ((Street) item).id;
        return null;
    }

    private static TextView text(Context context, String value, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(TEXT_COLOR);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
