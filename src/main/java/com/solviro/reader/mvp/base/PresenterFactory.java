/*
 * Maps an EnumPresenterType constant to a presenter: each call runs one switch and constructs a
 * new instance, so two calls with the same constant return two separate presenters.
 */
package com.solviro.reader.mvp.base;

import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.presenter.BookClassifyPresenter;
import com.solviro.reader.mvp.presenter.BookFansPersenter;
import com.solviro.reader.mvp.presenter.BookLibrarySortPresenter;
import com.solviro.reader.mvp.presenter.CardValidPresenter;
import com.solviro.reader.mvp.presenter.ClassifyDatailsPresenter;
import com.solviro.reader.mvp.presenter.ClassifyPresenter;
import com.solviro.reader.mvp.presenter.FollowPresenter;
import com.solviro.reader.mvp.presenter.UserCommentPresenter;

public class PresenterFactory {

    /**
     * Returns null for any constant without a case here, because basePresenter starts as null and
     * the switch has no default; a null argument makes the enum switch throw NullPointerException.
     */
    public static BasePresenter createPresenter(EnumPresenterType enumPresenterType) {
        BasePresenter basePresenter = null;
        switch (enumPresenterType) {
            case BOOKLIBRARYNEWPRESENTER:
                basePresenter = new BookClassifyPresenter();
                break;
            case BOOKSORTPRESENTER:
                basePresenter = new BookLibrarySortPresenter();
                break;
            case BOOKLIBRARYNEWPRESENTERRUOCHU:
                basePresenter = new ClassifyPresenter();
                break;
            case BOOKSORTPRESENTERRUOCHU:
                basePresenter = new ClassifyDatailsPresenter();
                break;
            case CARDCENTERPRESTER:
                basePresenter = new CardValidPresenter();
                break;
            case BOOKFANSPRESENTER:
                basePresenter = new BookFansPersenter();
                break;
            case FOLLOWFANSPRESENTER:
                basePresenter = new FollowPresenter();
                break;
            case USERCOMMENTPRESENTER:
                basePresenter = new UserCommentPresenter();
                break;
        }
        return basePresenter;
    }
}
