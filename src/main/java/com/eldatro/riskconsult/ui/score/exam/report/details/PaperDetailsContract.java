/*
 * Declares the MVP roles for an exam report details screen and its certificate. Each Model call
 * takes an Observer plus an exam_id and group_id pair, and delivers one bean type wrapped in
 * BaseEntity. Each View method takes one of those four bean types unwrapped. The Presenter methods
 * take the same pair, named examId and groupCode, without an observer.
 */
package com.eldatro.riskconsult.ui.score.exam.report.details;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.score.exam.entity.CertificateHaveBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.CertificateInfoBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamReportDetailsBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ProveInfoBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface PaperDetailsContract {

    interface View extends BaseContract.BaseView {

        void showCertificateHave(@NotNull CertificateHaveBeen t);

        /**
         * Receives a CertificateInfoBeen whether it came from requestCertificateInfo or from
         * buildCertificate, since both deliver that type.
         */
        void showCertificateInfo(@NotNull CertificateInfoBeen t);

        void showExamReportDetails(@NotNull ExamReportDetailsBeen t);

        void showProveInfo(@NotNull ProveInfoBeen t);
    }

    interface Model extends BaseContract.BaseModel {

        /**
         * Every call is keyed on the exam_id and group_id pair, and both must be non-null.
         */
        void requestReportDetails(@NotNull Observer<BaseEntity<ExamReportDetailsBeen>> observer, @NotNull String exam_id, @NotNull String group_id);

        void requestCertificateInfo(@NotNull Observer<BaseEntity<CertificateInfoBeen>> observer, @NotNull String exam_id, @NotNull String group_id);

        /**
         * This call builds the certificate instead of loading it. It still delivers a
         * CertificateInfoBeen, like requestCertificateInfo.
         */
        void buildCertificate(@NotNull Observer<BaseEntity<CertificateInfoBeen>> observer, @NotNull String exam_id, @NotNull String group_id);

        void requestProveInfo(@NotNull Observer<BaseEntity<ProveInfoBeen>> observer, @NotNull String exam_id, @NotNull String group_id);

        void requestCertificateHave(@NotNull Observer<BaseEntity<CertificateHaveBeen>> observer, @NotNull String exam_id, @NotNull String group_id);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * The presenter names the second id groupCode, while the Model calls name it group_id.
         * Every presenter method passes the pair in the same examId, groupCode order.
         */
        void loadProveInfo(@NotNull String examId, @NotNull String groupCode);

        void loadReportDetails(@NotNull String examId, @NotNull String groupCode);

        void buildCertificate(@NotNull String examId, @NotNull String groupCode);

        void loadHaveCertificate(@NotNull String examId, @NotNull String groupCode);

        void loadCertificateInfoShowError(@NotNull String examId, @NotNull String groupCode);
    }
}
