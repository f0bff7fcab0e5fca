package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivatia.hotvideolocker.R;
import com.brivatia.hotvideolocker.utils.GenericFileProvider;
import com.brivatia.hotvideolocker.videovault.ChooseVideos;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the hidden videos; a tapped one opens in a video player. The list is read again on resume
 * once ChooseVideos has set refreshNeeded.
 */
public class LockedVideosFragment extends Fragment {
    public static boolean refreshNeeded = false;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_locked_videos, container, false);
        ListView list = (ListView) view.findViewById(R.id.lvVideos);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setEmptyView(view.findViewById(R.id.tvEmpty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                play(adapter.getItem(position));
            }
        });
        loadVideos();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshNeeded) {
            refreshNeeded = false;
            loadVideos();
        }
    }

    private void loadVideos() {
        HiddenVideoDb db = new HiddenVideoDb(getActivity());
        db.open();
        adapter.clear();
        adapter.addAll(db.getNames());
        db.close();
    }

    private void play(String name) {
        File file = new File(ChooseVideos.STORAGE_DIR + name);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(GenericFileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
