/*
 * Fills the investment summary view from a ProductDetailsZip received over the EventBus.
 * createView only inflates the layout. The event handler stores the details and category beans,
 * then bindData writes every label, so an event must not arrive before createView has set binding.
 */
package com.obrodex.scf.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseFragment;
import com.obrodex.scf.databinding.FragmentInvestmentSummaryBinding;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.http.bean.ProductCategoryBean;
import com.obrodex.scf.http.bean.ProductDetailsBean;
import com.obrodex.scf.http.bean.ProductDetailsZip;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投资概况
 *
 */

public class InvestmentSummaryFragment extends BaseFragment {

    private FragmentInvestmentSummaryBinding binding;

    private ProductDetailsBean details;
    private ProductCategoryBean category;

    private void bindData() {
        // %.2f%% prints two decimals and a literal percent sign; for example, a pay progress of
        // 37.5 shows 37.50%. The bar below gets 100 minus that value cast to int, which is 62.
        binding.tvRemainingPercent.setText(String.format(Locale.CHINESE, "剩余可投%.2f%%", details.getPayProgress()));
        binding.progressBar.setProgressWithAnimation((int) (100.0 - details.getPayProgress()));
        // Both the bar's action and its text derive from the product status through CommonUtils.
        binding.progressBar.setAction(CommonUtils.investFlag(details.getStatus()));
        binding.progressBar.setText(CommonUtils.getStatusLabel(details.getStatus()));
        binding.tvRate.setText(CommonUtils.formatDecimal(details.getRate(), 0, 2));
        binding.tvTerm.setText(details.getPeriod());
        binding.tvTermUnit.setText(CommonUtils.getPeriodUnit(details.getPeriodType()));
        binding.tvMoney.setText(CommonUtils.formatAmount(details.getAmount()));
        binding.tvLeft.setText(CommonUtils.formatAmount(details.getRemaining()));
        binding.tvValueDate.setText(String.format("预计起息：%s", details.getValueDate()));
        binding.tvTenderEnd.setText(String.format("结束日期：%s", details.getTenderEnd()));
        binding.tvTenderStart.setText(String.format("起投时间：%s", details.getTenderStart()));
        binding.tvRepayment.setText(String.format("还款方式：%s", details.getRepayMethodName()));
        // Combines the formatted minimum amount and the unit-price step into one label.
        binding.tvMinMoney.setText(String.format("起投金额：%s元，以%s的整数倍递增",
                CommonUtils.formatAmount(details.getMinCompactMoney()),
                CommonUtils.formatAmountString(details.getUnitPrice())));
        binding.tvCategory.setText(String.format("%s产品介绍：\n%s", category.getTypeName(), category.getContent()));
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_investment_summary, container, false);
        return binding.getRoot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveProductDetailsZipEvent(ProductDetailsZip zip) {
        // Both beans are kept in fields because bindData reads them from there, and bindData
        // expects both to be non-null.
        details = zip.getDetails();
        category = zip.getCategory();
        bindData();
    }
}
