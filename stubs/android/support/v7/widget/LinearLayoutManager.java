// Stand-in for recyclerview-v7's LinearLayoutManager: the stand-in RecyclerView is a vertical
// ListView already, so this only marks the (vertical, linear) layout the app asks for.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
