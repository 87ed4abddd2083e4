/*
 * onCreateView builds a three-column grid, registers for events and starts syncBooks. syncBooks
 * fetches the server shelf, saves the books the database lacks, and then loadBooks fills the
 * adapter from the stored rows of the current user. Edit mode, select-all and delete are driven
 * from the edit button and the home screen's bar. Each of them calls notifyAllSelectStatus so that
 * the home screen's select-all indicator matches the adapter. The fragment must be hosted by
 * HomeActivity.
 */
package com.lornebex.qinghu.teacher.presenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.consts.UserConfig;
import com.lornebex.qinghu.teacher.data.bean.BookShelfBean;
import com.lornebex.qinghu.teacher.frame.listener.OnItemClickListener;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.net.response.BaseResponse;
import com.lornebex.qinghu.teacher.net.response.ResponseBookShelfList;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.presenter.activity.HomeActivity;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.AudioPlayActivity;
import com.lornebex.qinghu.teacher.presenter.adapter.BookShelfAdapter;
import com.lornebex.qinghu.teacher.presenter.dialog.OpenNetBookDialog;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The bookshelf tab: the current user's books as stored on the device, which follow the user's
 * shelf on the server (the first load and event 108 add the books the device lacks). A tap opens
 * a book (an audio book in the player); "管理" puts the shelf in delete mode, where taps select
 * books and the home screen's bar selects all, deletes (on the server too) or ends the mode. It
 * reloads on the bookshelf events.
 */
public class BookShelfFragment extends Fragment {
    /**
     * Switches between the empty layout and the grid, depending on how many stored books loadBooks
     * finds.
     */
    private StateView stateView;
    private BookShelfAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookshelf, container, false);
        stateView = view.findViewById(R.id.state_view);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new BookShelfAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                super.onClick(holder, position);
                onBookClick(position);
            }
        });
        // Edit mode needs both the adapter's mode and the home screen's delete bar turned on.
        view.findViewById(R.id.tv_bookshelf_edit).setOnClickListener(v -> {
            setEditMode(true);
            getHome().setBookShelfDelState(true);
        });
        // Paired with unregister in onDestroyView, so each view lifetime registers exactly once
        // and events arrive only while the views exist.
        EventBus.getDefault().register(this);
        syncBooks();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A plain cast, so any host other than HomeActivity throws ClassCastException on the first
     * call.
     */
    private HomeActivity getHome() {
        return (HomeActivity) getActivity();
    }

    /**
     * Reads only the local database, filtered by the current user's id. An empty result shows the
     * empty layout instead of the grid.
     */
    private void loadBooks() {
        List<BookShelfBean> books = LitePal.where("createUserId=?", UserConfig.getCurrentUser().userId)
                .find(BookShelfBean.class);
        adapter.setBooks(books);
        if (books.isEmpty()) {
            stateView.showEmptyLayout("书架上还没有书");
        } else {
            stateView.showDataLayout();
        }
    }

    private void syncBooks() {
        // Read when the request starts, so the rows saved on response belong to the user who
        // asked.
        String userId = UserConfig.getCurrentUser().userId;
        new NetModule().provideDataManager().getBookShelfList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBookShelfList>() {
                    @Override
                    public void onNext(ResponseBookShelfList response) {
                        // A code other than 200 is treated as an empty list, so nothing is saved
                        // but stored books still show. For example, if the server returns books A
                        // and B and the device already has A, only B is saved.
                        for (BookShelfBean book : response.code == 200 ? response.data.list : new ArrayList<BookShelfBean>()) {
                            // Only the books the device lacks are added.
                            if (LitePal.where("createUserId=? and basicBookId=?", userId, book.getBasicBookId())
                                    .findFirst(BookShelfBean.class) == null) {
                                // Stamped with the local user id, because loadBooks filters stored
                                // rows by that field.
                                book.setCreateUserId(userId);
                                book.save();
                            }
                        }
                        loadBooks();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request still shows what the device already stores.
                        loadBooks();
                    }
                });
    }

    private void onBookClick(int position) {
        BookShelfBean book = adapter.getItem(position);
        // In edit mode a tap selects or deselects the book instead of opening it, and the home
        // indicator is updated to reflect whether all books are now selected.
        if (adapter.isEditMode()) {
            adapter.toggle(position);
            getHome().notifyAllSelectStatus(adapter.isAllSelected());
        } else if (book.isAudioBook()) {
            AudioPlayActivity.newInstance(getActivity(), book.getBasicBookId());
        } else {
            new OpenNetBookDialog(getActivity()).createDialog(book.getBasicBookId());
        }
    }

    public void setEditMode(boolean editMode) {
        adapter.setEditMode(editMode);
        // Every mode change resets the home screen's select-all indicator to unselected.
        getHome().notifyAllSelectStatus(false);
    }

    /**
     * Selects every book, or none when all are selected already.
     */
    public void selectAll() {
        // Passes false when every book is already selected, so a second tap clears the selection.
        adapter.selectAll(!adapter.isAllSelected());
        getHome().notifyAllSelectStatus(adapter.isAllSelected());
    }

    public void deleteSelected() {
        // With nothing selected, a toast is shown and no rows or requests are touched.
        if (adapter.getSelected().isEmpty()) {
            UICToast.instance().showNormalToast("请选择要删除的书籍");
            return;
        }
        List<String> ids = new ArrayList<>();
        for (BookShelfBean book : adapter.getSelected()) {
            // Each selected row is deleted locally and its id collected. Selecting two books, for
            // example, deletes two rows and sends one request with two ids.
            book.delete();
            ids.add(book.getBasicBookId());
        }
        // The server reply is not awaited; the grid reloads from the local rows straight away.
        new NetModule().provideDataManager().deleteBooksFromShelf(ids).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<BaseResponse>());
        loadBooks();
        getHome().notifyAllSelectStatus(false);
    }

    /**
     * Delivered on the main thread, because the handlers update the adapter and the state view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.what) {
            // This event does a full server sync; the two events below only reload the stored
            // rows.
            case IEventBusMsg.REFRESH_BOOKSHELF_BOOKS:
                syncBooks();
                break;
            case IEventBusMsg.REFRESH_BOOKSHELF_BOOKS_COMMON:
            case IEventBusMsg.REFRESH_BOOKSHELF_BOOKS_BY_LOCALE:
                loadBooks();
                break;
            default:
                break;
        }
    }
}
