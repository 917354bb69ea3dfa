/*
 * Shows a project's resource entries in a list, with a name, a cost and a thumbnail on each row.
 * RModel holds one row's data. ResourceListAdapter inflates or reuses a row and fills it from the
 * RModel at that position. When the model has image bytes, the adapter starts a LoadImage task
 * that decodes them off the UI thread at a reduced, power-of-two sample size and sets the bitmap
 * on the row's ImageView. LoadImage reads the activity's constant field, so constant must be
 * assigned before any row with image bytes is bound.
 */
package org.i2e.ppp;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ProjectDetails extends AppCompatActivity implements
        ScrollViewListener, HorizontalScrollViewListener, ActivityCompat.OnRequestPermissionsResultCallback, onFinishTypingListener {
    /**
     * Read by LoadImage to compute the target thumbnail size from 48, so it must be non-null
     * before any image task runs.
     */
    Constant constant;
    LayoutInflater inflater;

    /**
     * The two-argument constructor sets only name and units, leaving cost, id and imgArr null;
     * such a row shows a null cost and the default drawable.
     */
    class RModel {
        private String name, units, cost;
        String id;
        private boolean selected;
        /**
         * Read directly by ResourceListAdapter; null selects the default drawable instead of
         * starting a decode task.
         */
        private byte[] imgArr;

        public RModel(String name, String cost, String id, boolean selected, byte[] image) {
            this.name = name;
            this.cost = cost;
            this.id = id;
            this.selected = selected;
            this.imgArr = image;
        }

        public RModel(String name, String units) {
            this.name = name;
            this.units = units;
        }

        public String getUnits() {
            return units;
        }


        public String getName() {
            return name;
        }


        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }


    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private byte[] path;
        /**
         * A weak reference keeps a pending task from holding the ImageView; if the view is
         * collected first, the bitmap is dropped in onPostExecute.
         */
        private final WeakReference<ImageView> imageViewReference;

        public LoadImage(ImageView imageView) {
            imageViewReference = new WeakReference<>(imageView);
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            path = (byte[]) params[0];

            if (path == null) {
                Log.d("FileAdapter", "Path null");
            } else {
                Log.d("FileAdapter", "Path not null " + path.length);
            }
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight, without allocating pixels, so the
            // scale can be chosen before the real decode.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeByteArray(path, 0, path.length, options);


            final int REQUIRED_SIZE = (int) constant.px(getApplicationContext(), 48.0F);
            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles scale while halving once more would keep both sides at or above
            // REQUIRED_SIZE: for 1000x800 and a size of 96, the scale goes 1, 2, 4, 8 and stops
            // because 1000/8/2 = 62 is below 96, giving about 125x100.
            while (true) {
                if (options.outWidth / scale / 2 < REQUIRED_SIZE
                        || options.outHeight / scale / 2 < REQUIRED_SIZE) {
                    break;
                }
                scale *= 2;
            }

            final BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;
            // Second, full decode with the chosen power-of-two sample size.
            Bitmap bb = BitmapFactory.decodeByteArray(path, 0, path.length, options2);
            return bb;
        }

        @Override
        protected void onPostExecute(final Bitmap result) {
            // A null result means the bytes could not be decoded, so the view keeps whatever image
            // it already had.
            if (result != null) {
                final ImageView imv = imageViewReference.get();
                if (imv != null) {
                    imv.setImageBitmap(result);
                }
            } else {
                Log.d("Image ADpater", "result is null");
            }

        }
    }


    class ResourceListAdapter extends ArrayAdapter {

        int layoutResourceId;
        /**
         * Overwritten on every getView call, so these hold only the most recently bound row's
         * views.
         */
        TextView txtResName, txtCost;
        ArrayList allResourceAssignment;
        ImageView preview;

        public ResourceListAdapter(
                Context context,
                int resource,
                ArrayList allResourceAssignment
        ) {

            super(context, resource, allResourceAssignment);
            this.layoutResourceId = resource;
            this.allResourceAssignment = allResourceAssignment;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;

            // convertView is a recycled row when non-null, so it is inflated only when no row is
            // available to reuse.
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                row = inflater.inflate(layoutResourceId, parent, false);

            }

            txtResName = (TextView) row.findViewById(R.id.resNameTxt);
            txtCost = (TextView) row.findViewById(R.id.costTxt);
            preview = (ImageView) row.findViewById(R.id.resImg);

            // Guards against an empty list; the row is then returned unfilled.
            if (allResourceAssignment.size() > 0) {
                RModel model = (RModel) allResourceAssignment.get(position);
                String name = model.getName();
                String cost = model.getCost();
                txtResName.setText(name);
                txtCost.setText(cost);
                if (model.imgArr != null) {
                    LoadImage loadImage = new LoadImage(preview);
                    loadImage.execute(model.imgArr);
                } else {
                    preview.setImageResource(R.drawable.resource_view);
                }
            }

            return row;
        }
    }

}
