/*
 * Lists permission explanations; each row shows an icon, a name and a detail text taken from the
 * PermissionDetailModel at that position.
 */
package in.weldalix.viplay.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.weldalix.viplay.R;
import in.weldalix.viplay.model.PermissionDetailModel;

import java.util.List;

public class PermissionDetailAdapter  extends RecyclerView.Adapter<PermissionDetailAdapter.ViewHolder>{
    List<PermissionDetailModel> permissions;
    /**
     * The fully qualified class name, used as the log tag.
     */
    private static final String TAG = PermissionDetailAdapter.class.getName();

    /**
     * The list is kept by reference; a null list shows no rows.
     */
    public PermissionDetailAdapter(List<PermissionDetailModel> permissions) {
        this.permissions = permissions;
    }

    @Override
    public PermissionDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.permission_detail_adapter, parent, false);
        return new PermissionDetailAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PermissionDetailAdapter.ViewHolder holder, int position) {
        try {
            // Any failure while binding, such as a null entry, is only logged, leaving the row
            // with its earlier contents.
            final PermissionDetailModel permissionDetailModel = permissions.get(position);

            // getPermissionImg must return a drawable resource id, since it goes to
            // setImageResource.
            holder.permisson_img.setImageResource(permissionDetailModel.getPermissionImg());
            holder.tv_permission_name.setText(permissionDetailModel.getPermissionTitle());
            holder.tv_permission_detail.setText(permissionDetailModel.getPermissionDetail());

        } catch (Exception e) {
            Log.e(TAG, "onBindViewHolder: ", e);
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0.
        if (permissions != null && permissions.size() > 0)
            return permissions.size();
        else
            return 0;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; its fields stay
     * package-visible for the binding class to set.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.permisson_img)
        ImageView permisson_img;
        @BindView(R.id.tv_permission_name)
        TextView tv_permission_name;
        @BindView(R.id.tv_permission_detail)
        TextView tv_permission_detail;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
