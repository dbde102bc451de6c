/*
 * Lists the scan folders under files/Scans in a RecyclerView grid and lets the user sort, search,
 * select, delete, rename and export them. items is the master list and visibleItems the filtered
 * view that the adapter binds; every operation that changes scans updates both, then re-sorts or
 * notifies. selectedItems drives the action buttons through toggleSelection and clearSelection,
 * which enable or disable them together. A tap opens a scan unless a selection is active, in which
 * case it toggles selection like a long press.
 */
package com.project.mag.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.project.mag.R;
import com.project.mag.activities.ScanListActivity;
import com.project.mag.activities.ScanPage;
import com.project.mag.scanManager.ScanDataHandler;
import com.project.mag.utils.CustomSnackbar;
import com.project.mag.utils.FileManager;
import com.project.mag.utils.UiHandler;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Grid of the saved scans (the folders in files/Scans) of ScanListActivity. items holds every scan
 * in the sort order, visibleItems those that match the search text, selectedItems the scans that
 * the delete, rename and export buttons act on.
 */
public class ScanListAdapter extends RecyclerView.Adapter implements Filterable {

    public enum sortBy {NAME, DATE_MODIFIED, DATE_CREATED, LOCATION}

    /**
     * Owning screen, used for its binding, files directories, preferences and for starting or
     * finishing activities.
     */
    public ScanListActivity activity;
    public ArrayList<String> items;
    public List<String> visibleItems;
    public List<String> selectedItems = new ArrayList<>();
    /**
     * The last order applied, which renameSelected reuses to re-sort after a name changes.
     */
    public sortBy sortType;
    public ImageView sortButton;

    public ScanListAdapter(ScanListActivity activity, ArrayList<String> items, String savedSort, ImageView sortButton) {
        this.activity = activity;
        this.items = items;
        // A separate copy, so filtering can replace it without touching items.
        this.visibleItems = new ArrayList<>(items);
        this.sortButton = sortButton;
        // savedSort must be the exact name of a sortBy constant, or valueOf throws
        // IllegalArgumentException.
        sort(sortBy.valueOf(savedSort));
    }

    /**
     * Orders the list: names A to Z, newest change first, oldest scan first, or the scan nearest to
     * the phone's stored location first.
     */
    public void sort(final sortBy type) {
        // Any sortBy value not matched by the chain below, which is only DATE_MODIFIED, gets the
        // newest-to-oldest icon.
        sortType = type;
        sortButton.setImageDrawable(activity.getDrawable(type == sortBy.NAME ? R.drawable.ic_sort_alphabet_default_100
                : type == sortBy.DATE_CREATED ? R.drawable.ic_sort_oldest_new_default_100
                : type == sortBy.LOCATION ? R.drawable.ic_sort_location_default_100
                : R.drawable.ic_sort_newest_old_default_100));

        // Sort key per scan name; it is left empty for NAME, because the comparator never reads it
        // in that case.
        final HashMap<String, Double> keys = new HashMap<>();
        SharedPreferences prefs = activity.getSharedPreferences("MySavePref", Activity.MODE_PRIVATE);
        // The stored location is kept as strings; with none saved it falls back to 0.0, 0.0.
        double latitude = Double.parseDouble(prefs.getString("LocationLat", "0.0"));
        double longitude = Double.parseDouble(prefs.getString("LocationLng", "0.0"));
        for (String name : items) {
            File folder = new File(activity.getFilesDir() + "/Scans", name);
            // A missing or unreadable scanInfo.json becomes an empty object, so every opt call
            // below uses its fallback.
            JSONObject scanInfo = FileManager.readJsonFile(folder.getPath(), "scanInfo.json");
            if (scanInfo == null)
                scanInfo = new JSONObject();
            if (type == sortBy.DATE_MODIFIED) {
                // Negated so that an ascending sort puts the newest first: modify times 2000 and
                // 1000 become keys -2000 and -1000, and the 2000 scan comes first.
                keys.put(name, (double) -scanInfo.optLong("modify_millis", folder.lastModified()));
            } else if (type == sortBy.DATE_CREATED) {
                // The folder's last-modified time stands in when date_and_time is absent.
                keys.put(name, (double) scanInfo.optLong("date_and_time", folder.lastModified()));
            } else if (type == sortBy.LOCATION) {
                float[] distance = new float[1];
                // A scan with no lat or lon counts as lying at 0, 0, so its distance is measured
                // to that point.
                Location.distanceBetween(latitude, longitude, scanInfo.optDouble("lat", 0), scanInfo.optDouble("lon", 0), distance);
                keys.put(name, (double) distance[0]);
            }
        }
        Comparator<String> comparator = new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                if (type == sortBy.NAME)
                    return first.compareToIgnoreCase(second);
                // Every name in visibleItems is also in items, so both lists find their keys here.
                return Double.compare(keys.get(first), keys.get(second));
            }
        };
        Collections.sort(items, comparator);
        // Both lists get the same order, so a filtered view stays in the chosen sort.
        Collections.sort(visibleItems, comparator);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
        // The three action buttons go off together whenever nothing is selected.
        UiHandler.disableViews(activity.binding.deleteButton, activity.binding.saveButton, activity.binding.shareButton);
        activity.binding.selectAllToggle.setChecked(false);
    }

    /**
     * A long press, or a tap while scans are selected, selects or deselects a scan.
     */
    public void toggleSelection(String name) {
        // remove returns false for a name that was not selected, so the name is added instead;
        // this one call both deselects and selects.
        if (!selectedItems.remove(name))
            selectedItems.add(name);
        if (selectedItems.isEmpty()) {
            clearSelection();
        } else {
            notifyDataSetChanged();
            UiHandler.enableViews(activity.binding.deleteButton, activity.binding.saveButton, activity.binding.shareButton);
            // The select-all toggle shows checked as soon as any scan is selected, not only when
            // all are.
            activity.binding.selectAllToggle.setChecked(true);
        }
    }

    /**
     * Deletes the folders and pictures of the selected scans.
     */
    public void deleteSelected() {
        // The loop reads selectedItems but only removes from items and visibleItems, and
        // clearSelection empties the selection after it.
        for (String name : selectedItems) {
            FileManager.deleteRecursively(new File(activity.getFilesDir() + "/Scans", name));
            new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name + ".png").delete();
            items.remove(name);
            visibleItems.remove(name);
        }
        clearSelection();
        // With no scans left, sorting and select-all have nothing to act on and are switched off.
        if (items.isEmpty())
            UiHandler.disableViews(activity.binding.selectAllToggle, activity.binding.sortButton);
    }

    /**
     * Renames the first selected scan, its picture and the name in its scanInfo.json. A name that
     * is taken or is no plain folder name is refused with a message.
     */
    public void renameSelected(String newName) {
        // Only the first selected scan is renamed, even when several are selected.
        String oldName = selectedItems.get(0);
        File scans = new File(activity.getFilesDir() + "/Scans");
        File target = new File(scans, newName);
        // A name holding a path separator gives target a parent below Scans and is refused; the
        // folder is renamed only when both earlier checks pass, through short-circuit evaluation.
        if (target.exists() || !scans.equals(target.getParentFile()) || !FileManager.renameFile(scans.getPath(), oldName, newName)) {
            showMessage(R.string.MESSAGE_RENAME_FAILED, 0);
        } else {
            // Any exception while updating scanInfo.json is printed, and the picture and lists are
            // still renamed.
            try {
                JSONObject scanInfo = FileManager.readJsonFile(target.getPath(), "scanInfo.json");
                scanInfo.put("scan_name", newName);
                scanInfo.put("modify_millis", System.currentTimeMillis());
                FileManager.writeEncryptedFile(scans.getPath(), newName, "scanInfo.json", scanInfo.toString(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            FileManager.renameFile(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "", oldName + ".png", newName + ".png");
            // The name keeps its place in both lists, then sort moves it where the new name
            // belongs.
            items.set(items.indexOf(oldName), newName);
            if (visibleItems.contains(oldName))
                visibleItems.set(visibleItems.indexOf(oldName), newName);
            sort(sortType);
        }
        clearSelection();
    }

    /**
     * Writes the selected scans as .encscan files off the main thread, then offers them to other
     * apps and ends the busy state that ScanListActivity started.
     */
    public void exportSelected() {
        // The selection is copied into an array, so clearSelection in onPostExecute does not
        // change what is exported.
        new ExportScans().execute(selectedItems.toArray(new String[0]));
    }

    public class ExportScans extends AsyncTask<String, Void, ArrayList<Uri>> {
        /**
         * Number of scans asked for, set in doInBackground and compared with the number of URIs in
         * onPostExecute.
         */
        public int count;

        @Override
        public ArrayList<Uri> doInBackground(String... names) {
            count = names.length;
            ArrayList<Uri> uris = new ArrayList<>();
            for (String name : names) {
                try {
                    // A scan that throws or yields a null URI is skipped, so the list can be
                    // shorter than count.
                    Uri uri = ScanDataHandler.exportScan(activity, name, true);
                    if (uri != null)
                        uris.add(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return uris;
        }

        @Override
        public void onPostExecute(ArrayList<Uri> uris) {
            // Runs on the main thread after the export; back navigation and the idle buttons
            // return whatever the result.
            activity.backEnabled = true;
            activity.scanButtonManager.showIdleState();
            clearSelection();
            // Shown if even one export failed, while the scans that did succeed are still shared.
            if (uris.size() < count)
                showMessage(R.string.MESSAGE_EXPORT_FAILED, 1);
            if (!uris.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("application/octet-stream");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.MESSAGE_SHARE_SCAN)));
            }
        }
    }

    public void showMessage(int messageId, int mode) {
        CustomSnackbar mSnackbar = new CustomSnackbar(activity, activity.binding.snackbarContainer, activity.getString(messageId), Snackbar.LENGTH_SHORT);
        mSnackbar.snackbar.setAction(activity.getString(R.string.BUTTON_OK), new SnackbarDismissListener(mSnackbar, mode));
        mSnackbar.snackbar.show();
    }

    /**
     * Keeps the scans whose name holds the search text, in any case.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // Locale.ROOT keeps lowercasing the same on every device, so the search does not
                // depend on the phone's language.
                String text = constraint.toString().toLowerCase(Locale.ROOT);
                ArrayList<String> found = new ArrayList<>();
                // performFiltering runs on a worker thread, so it searches a snapshot of items
                // instead of the live list.
                for (String name : new ArrayList<>(items)) {
                    if (name.toLowerCase(Locale.ROOT).contains(text))
                        found.add(name);
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The filtered list replaces visibleItems outright; a later sort reorders it in
                // place.
                visibleItems = (List<String>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_list, parent, false);
        return new ScanListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder currentHolder = (ViewHolder) holder;
        String name = visibleItems.get(position);
        currentHolder.name.setText(name);
        // The picture is read from disk on each bind; a scan without one shows the default magnet
        // image.
        Bitmap picture = BitmapFactory.decodeFile(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + name + ".png");
        if (picture != null)
            currentHolder.image.setImageBitmap(picture);
        else
            currentHolder.image.setImageResource(R.drawable.magnet);
        // Selected scans get a light blue background; all others are white.
        currentHolder.itemView.setBackgroundColor(selectedItems.contains(name) ? Color.rgb(144, 202, 249) : Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ImageView image;
        public TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_scan_image);
            name = itemView.findViewById(R.id.item_scan_name);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Opens the tapped scan: ScanPage gets its name back as the result, or is started with it
         * when another app opened this screen.
         */
        @Override
        public void onClick(View view) {
            // getAdapterPosition indexes visibleItems, the list the grid is showing.
            String scanName = visibleItems.get(getAdapterPosition());
            if (!selectedItems.isEmpty()) {
                toggleSelection(scanName);
                return;
            }
            // When this screen was opened from ScanPage, the chosen name goes back as the result;
            // otherwise a new ScanPage is started with it.
            if ("scanPage".equals(activity.getIntent().getStringExtra("callFrom"))) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("scanName", scanName));
            } else {
                activity.startActivity(new Intent(activity, ScanPage.class).putExtra("scanName", scanName));
            }
            activity.finish();
            activity.overridePendingTransition(R.anim.anim_fade_up, R.anim.anim_slide_out_down);
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning true consumes the long press, so no tap follows it.
            toggleSelection(visibleItems.get(getAdapterPosition()));
            return true;
        }
    }
}
