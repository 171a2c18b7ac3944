/*
 * Screen that either opens a deposit account (bindType 0) or binds a new bank card to an existing
 * one (bindType 1), chosen by the int extra given to start(). onInit binds the layout, clamps
 * bindType, sets the titles and loads banks into a right-side drawer, whose item click sets
 * bankCode. The handler's submit validates the input and posts either the full identity-plus-card
 * request or only the card number. The server answers with a URL that is opened in a web view
 * under request code 2001 or 2007. onActivityResult matches those codes and, on success, calls
 * openDepositAccount or notifyCardBound, each of which ends in a dialog.
 */
package com.obrodex.scf.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.base.ItemAdapter;
import com.obrodex.scf.databinding.ActivityUserBindCardBinding;
import com.obrodex.scf.format.ImageLoader;
import com.obrodex.scf.format.InputValidators;
import com.obrodex.scf.format.StatusBarUtils;
import com.obrodex.scf.format.ViewUtils;
import com.obrodex.scf.format.WebViewHelper;
import com.obrodex.scf.http.bean.BankBean;
import com.obrodex.scf.http.bean.BaseRequest;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.ListContainerBean;
import com.obrodex.scf.http.bean.RequestUrlBean;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.request.BindCardParams;
import com.obrodex.scf.http.request.RebindCardParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 银行绑卡、开户页面
 */
public class UserBindCardActivity extends BaseActivity {

  /**
   * Key for the bind-type extra; onInit reads it with a default of 0.
   */
  private static final String EXTRA_BIND_TYPE = "extra_bind_type";

  private ActivityUserBindCardBinding binding;

  /**
   * Shared by bankAdapter and the drawer's item click, so a click position indexes it directly.
   * loadBankList clears and refills this same instance in place instead of assigning a new list.
   */
  private List<BankBean> bankList = new ArrayList<>();

  private ItemAdapter<BankBean> bankAdapter;

  /**
   * 资金托管账户绑定、绑定银行卡类型，0-未开通资金托管账户，1-已开通资金托管账户未绑卡，默认取0
   */
  private int bindType = 0;

  /**
   * Set only by a drawer selection and null until a bank is chosen; validateInput rejects a null
   * or empty value for both bind types.
   */
  private String bankCode;

  /**
   * The observer's onStart empties bankList before the request, and onNext appends the returned
   * banks. doOnComplete then refreshes the adapter once the response has been handled, so missing
   * data still leaves the drawer refreshed but empty. An error skips the refresh. bankAdapter must
   * already exist, which is why onInit calls initViews first.
   */
  private void loadBankList(){
    getApi().getBankList(new BaseRequest())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnComplete(new Action() {
          @Override public void run() throws Exception {
            bankAdapter.notifyDataSetChanged();
          }
        })
        .compose(bindToLifecycle())
        .subscribe(new LoadingObserver<BaseResponse<ListContainerBean<BankBean>>>(this) {
          @Override public void onNext(@NonNull BaseResponse<ListContainerBean<BankBean>> response) {
            if (response.getData() == null) {
              showMessageDialog("获取银行列表失败");
              return;
            }
            if (response.getData().getList() == null) {
              showMessageDialog("获取银行列表失败");
              return;
            }
            bankList.addAll(response.getData().getList());
          }

          @Override protected void onStart() {
            super.onStart();
            bankList.clear();
          }
        });
  }

  /**
   * Values other than 0 and 1 are turned into 0 by onInit, so a caller passing 5 gets the
   * open-account flow.
   */
  public static void start(Context context, int bindType) {
    Intent intent = new Intent(context, UserBindCardActivity.class);
    intent.putExtra(EXTRA_BIND_TYPE, bindType);
    context.startActivity(intent);
  }

  public class BindCardHandler {

    public void openBankDrawer() {
      // Hides the soft keyboard of the form before the drawer slides in from the right.
      ViewUtils.hideKeyboard(UserBindCardActivity.this, binding.contentLayout);
      binding.drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Type 0 goes through submitOpenAccount(), which opens the account through the bank web page. Type
     * 1 only submits the new card number.
     */
    public void submit() {
      if (bindType == 0) {
        submitOpenAccount();
      } else {
        submitRebindCard();
      }
    }
  }

  /**
   * 返回当前页面输入数据是否符合要求
   */
  private boolean validateInput() {
    // Checks run in order, and the method returns false at the first failing field. For type 1
    // only the bank selection and the card number are checked; name, ID number and phone are
    // skipped.
    String idName = binding.idCardNameEdit.getText().toString();

    String idNo = binding.idCardNoEdit.getText().toString();

    String bankNo = binding.bankCardNoEdit.getText().toString();

    String mobileNo = binding.bankCardTelEdit.getText().toString();

    /**
     * 开通存管账户时，需要检查姓名、身份证和手机号是否满足要求
     */
    if (bindType == 0
        && !ViewUtils.validateText(idName, "请输入本人姓名", "请输入正确的姓名",
        UserBindCardActivity.this, InputValidators.chineseNameValidator)) {
      return false;
    }

    if (bindType == 0 && !ViewUtils.validateText(idNo, "请输入本人身份证号码", "请输入正确的身份证号码",
        UserBindCardActivity.this, InputValidators.idCardValidator)) {
      return false;
    }

    // The bank selection is checked with the overload that takes only an empty-value message, and
    // the card number must also pass bankCardValidator. Both checks apply to either bind type.
    if (!ViewUtils.validateText(bankCode, "请选择绑定卡银行", UserBindCardActivity.this)
        || !ViewUtils.validateText(bankNo, "请输入银行卡号", "请输入正确的银行卡号",
        UserBindCardActivity.this, InputValidators.bankCardValidator)) {
      return false;
    }

    if (bindType == 0
        && !ViewUtils.validateText(mobileNo, "请输入银行卡预留手机号", "请输入正确的手机号码",
        UserBindCardActivity.this, InputValidators.mobileValidator)) {
      return false;
    }

    return true;
  }

  private void submitOpenAccount() {
    if (!validateInput()) {
      return;
    }
    
    // The fields are read again after validation and sent exactly as typed.
    String realName = binding.idCardNameEdit.getText().toString();

    String idCardNo = binding.idCardNoEdit.getText().toString();

    String bankNo = binding.bankCardNoEdit.getText().toString();

    String mobileNo = binding.bankCardTelEdit.getText().toString();

    BindCardParams params = new BindCardParams();
    params.setIdName(realName);
    params.setIdNo(idCardNo);
    params.setBankPhoneNo(mobileNo);
    params.setBankNo(bankNo);
    // bankCode is non-empty here only because validateInput() passed validateText.
    params.setBankCode(bankCode);
    getApi().bindCard(params)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnComplete(new Action() {
          @Override public void run() throws Exception {

          }
        })
        .compose(bindToLifecycle())
        .subscribe(new LoadingObserver<BaseResponse<RequestUrlBean>>(this) {

          // After the base handling, the error text from the server is shown in a dialog.
          @Override public void onApiError(HttpStatusException e) {
            super.onApiError(e);
            showMessageDialog(e.getMessage());
          }

          @Override
          public void onNext(@NonNull BaseResponse<RequestUrlBean> response) {
            RequestUrlBean result = response.getData();
            // Missing data and an empty URL produce the same failure dialog, and no web view is
            // opened.
            if (result == null) {
              showMessageDialog("获取西安银行URL失败");
              return;
            }
            String requestUrl = result.getRequestUrl();
            if (TextUtils.isEmpty(requestUrl)) {
              showMessageDialog("获取西安银行URL失败");
              return;
            }

            // Request code 2001 is what onActivityResult uses to route a successful page to
            // openDepositAccount.
            WebViewHelper.openWebView(UserBindCardActivity.this, requestUrl, 2001);
          }
        });
  }

  /**
   * 开通资金托管账户
   */
  private void openDepositAccount() {
    // Asks the server for the result of the web account opening. The flatMap turns missing data, a
    // missing "flag" key or a flag of -1 into an HttpStatusException, so they take the error path.
    // Any other flag, such as 0 or 1, counts as success, and onNext ignores its value.
    getApi().queryOpenAccountResult(new BaseRequest())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(new Function<BaseResponse<Map<String,Integer>>, io.reactivex.ObservableSource<Integer>>() {
          @Override
          public io.reactivex.ObservableSource<Integer> apply(@NonNull BaseResponse<Map<String, Integer>> mapBaseResponse) throws Exception {
            Map<String, Integer> result = mapBaseResponse.getData();

            if (result == null) {
              throw new HttpStatusException("获取开户结果失败");
            }

            if (!result.containsKey("flag")) {
              throw new HttpStatusException("获取flag字段失败");
            }

            int flag = result.get("flag");

            if (-1 == flag) {
              throw new HttpStatusException("开通存管账户失败");
            }

            return Observable.just(flag);
          }
        })
        .compose(bindToLifecycle())
        .subscribe(new LoadingObserver<Integer>(this) {

          @Override public void onApiError(HttpStatusException e) {
            super.onApiError(e);
            showMessageDialog(e.getMessage());
          }

          @Override
          public void onNext(@NonNull Integer code) {
            showExitDialog("开通存管账户成功");
          }
        });
  }

  /**
   * 修改绑定银行卡
   */
  private void submitRebindCard() {
    if (!validateInput()) {
      return;
    }

    // Only the card number is sent. The selected bank code is required by validateInput but not
    // included here.
    String bankCardNo = binding.bankCardNoEdit.getText().toString();

    RebindCardParams params = new RebindCardParams();
    params.setBankCardNo(bankCardNo);
    getApi().rebindCard(params)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .subscribe(new LoadingObserver<BaseResponse<RequestUrlBean>>(this) {

          @Override public void onApiError(HttpStatusException e) {
            super.onApiError(e);
            showMessageDialog(e.getMessage());
          }

          @Override
          public void onNext(@NonNull BaseResponse<RequestUrlBean> response) {
            RequestUrlBean result = response.getData();
            if (result == null) {
              showMessageDialog("获取西安银行信息失败");
              return;
            }
            // 0 and 2 show the server's description. 1 opens requestUrl under request code 2007,
            // whose success leads to notifyCardBound. Any other code, such as 3, does nothing.
            int interactionCode = result.getInteractionCode();
            String interactionDesc = result.getInteractionDesc();
            if (0 == interactionCode) {
              showMessageDialog(interactionDesc);
            } else if (1 == interactionCode) {
              WebViewHelper.openWebView(UserBindCardActivity.this,
                  result.getRequestUrl(), 2007);
            } else if (2 == interactionCode) {
              showMessageDialog(interactionDesc);
            }
          }
        });
  }

  /**
   * 完成后银行卡绑定后，通知服务器
   */
  private void notifyCardBound() {
    // Runs after the card page reports success, so both outcomes end in an exit dialog; only the
    // text differs when the status update fails.
    getApi().updateBindCardStatus(new BaseRequest())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .subscribe(new LoadingObserver<Object>(this) {
          @Override public void onApiError(HttpStatusException e) {
            super.onApiError(e);
            showExitDialog("绑定银行卡成功，但更新状态失败");
          }

          @Override public void onNext(@NonNull Object result) {
            showExitDialog("绑定银行卡成功");
          }
        });
  }

  private void initViews() {
    binding.titleBar.setDefaultBackAction();
    // bindType selects both the title and the button text, with 0 for opening an account and 1 for
    // binding a card.
    if (bindType == 0) {
      binding.titleBar.setMidText("开通存管账户");
      binding.submitButton.setText("立即开通");
    } else {
      binding.titleBar.setMidText("绑定银行卡");
      binding.submitButton.setText("确认绑定");
    }
    binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        binding.drawerLayout.closeDrawers();
        // The position indexes the shared bankList. The code is kept for submission, and the name
        // and logo are shown in the form.
        BankBean bank = bankList.get(position);
        bankCode = bank.getBankCode();
        binding.bankNameEdit.setText(bank.getBankName());
        /**
         * 选择银行后，显示银行图标
         */
        binding.bankLogoImage.setVisibility(View.VISIBLE);
        ImageLoader.loadCroppedImage(UserBindCardActivity.this, bank.getBankLogo(),
            binding.bankLogoImage);
      }
    });

    // Wraps the shared bankList; the trailing 2 is passed to ItemAdapter as it stands.
    bankAdapter = new ItemAdapter<>(this, bankList, R.layout.view_item_bank, 2);
    binding.listView.setAdapter(bankAdapter);

    /**
     * 选择银行卡的右侧滑动抽屉设为宽度占屏幕宽度的80%
     */
    DrawerLayout.LayoutParams params
        = (DrawerLayout.LayoutParams) binding.drawerRightLayout.getLayoutParams();
    // Width is 80% of the first screen dimension; for example, 1080 px gives (int)(1080 × 0.8) =
    // 864.
    params.width = (int) (ViewUtils.getScreenSize(this)[0] * 0.8);
    binding.drawerRightLayout.setLayoutParams(params);
    binding.drawerRightLayout.requestLayout();

    if (isStatusBarApplied()) {
      // The drawer-aware status bar colour is applied only when the base activity reports
      // status-bar styling as active.
      StatusBarUtils.setColorForDrawerLayout(this, binding.drawerLayout, 268435455);
    }
  }

  @Override
  protected void onInit(@Nullable Bundle savedInstanceState) {
    binding = DataBindingUtil.setContentView(this, R.layout.activity_user_bind_card);
    binding.setHandler(new BindCardHandler());

    // Clamps unknown values to 0 before setState, so the layout only ever sees 0 or 1.
    bindType = getIntent().getIntExtra(EXTRA_BIND_TYPE, 0);
    if (bindType != 0 && 1 != bindType) {
      bindType = 0;
    }
    binding.setState(bindType);

    // initViews creates bankAdapter, which loadBankList's completion step needs.
    initViews();

    loadBankList();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or otherwise non-OK results from the web page are ignored without a message.
    if (RESULT_OK != resultCode) {
      return;
    }
    /**
     * 处理网页开户与绑卡返回的结果
     */
    if (2001 == requestCode) {
      if (WebViewHelper.isSuccessResult(data)) {
        openDepositAccount();
      } else {
        showMessageDialog(WebViewHelper.formatErrorMessage(data));
      }
    } else if (2007 == requestCode) {
      if (WebViewHelper.isSuccessResult(data)) {
        notifyCardBound();
      } else {
        showMessageDialog(WebViewHelper.formatErrorMessage(data));
      }
    }
  }

  @Override
  public void onBackPressedSupport() {
    // Back closes an open bank drawer first and leaves the screen only when the drawer is closed.
    if (binding.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
      binding.drawerLayout.closeDrawers();
    } else {
      super.onBackPressedSupport();
    }
  }
}
