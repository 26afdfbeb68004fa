/*
 * Share-dialog list adapter that registers a ShareItem binder on top of the base binders, with
 * empty footer text.
 */
package unnamed;

public class ShareDialogAdapter extends BaseMultiTypeAdapter {

    public ShareDialogAdapter(ShareItemBinder.ShareItemClickListener listener) {
        register(ShareItem.class, new ShareItemBinder(listener));
    }
}
