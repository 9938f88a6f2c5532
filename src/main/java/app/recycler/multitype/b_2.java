// Stand-in for the BRVAH multi-item entity interface (MultiItemEntity), called by the obfuscated name
// app.recycler.multitype.b_2: the row's view type, used by BaseMultiItemQuickAdapter to pick the layout.
package app.recycler.multitype;

public interface b_2 {

    int getItemType();
}
