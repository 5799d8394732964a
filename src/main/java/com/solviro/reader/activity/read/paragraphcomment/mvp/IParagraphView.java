/*
 * View callbacks the paragraph-comment presenter calls: the result of posting a comment, comment
 * counts per paragraph, and a finished reply.
 */
package com.solviro.reader.activity.read.paragraphcomment.mvp;

import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.mvp.base.IBaseView;

import java.util.List;

public interface IParagraphView  extends IBaseView {

    void sendParagraphCommentResult(boolean isSucess, String mess);
    void getParagraphCommentCountSuccess(List<ParagraphEndInfo> list);
    void paragraphReplySeccess(ParagraphEndInfo data);
}
