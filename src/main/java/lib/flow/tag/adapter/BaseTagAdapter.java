package lib.flow.tag.adapter;

import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/** The app's base of flow-layout tag adapters. */
public abstract class BaseTagAdapter<T> extends TagAdapter<T> {

    public BaseTagAdapter(List<T> datas) {
        super(datas);
    }
}
