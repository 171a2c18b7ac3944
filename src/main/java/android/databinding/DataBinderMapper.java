/*
 * Maps Android layout resource ids and root-view tags to the typed binding classes for this app's
 * screens, fragments and list items, and maps numeric binding-variable ids back to their names. A
 * caller holding an inflated view first turns its tag into a layout id with getLayoutId, then
 * passes that id and the view to getDataBinder, which returns the binding for that layout. Both
 * steps rely on the same set of layouts: a layout missing from either switch yields 0 or null
 * instead of a binding. The only state is the static name table in InnerBrLookup, which
 * convertBrIdToString reads.
 */
package android.databinding;

import android.view.View;

import com.obrodex.scf.R;
import com.obrodex.scf.databinding.AnnouncementActivityBinding;
import com.obrodex.scf.databinding.FragmentAnnouncementBinding;
import com.obrodex.scf.databinding.FragmentBackRecordBinding;
import com.obrodex.scf.databinding.FragmentBackRecordContainerBinding;
import com.obrodex.scf.databinding.FragmentDetailRiskControlBinding;
import com.obrodex.scf.databinding.FragmentDetailsInvestmentRecordBinding;
import com.obrodex.scf.databinding.FragmentDetailsProjectIntroductionBinding;
import com.obrodex.scf.databinding.FragmentDetailsRepaymentScheduleBinding;
import com.obrodex.scf.databinding.FragmentInflowAndOutflowBinding;
import com.obrodex.scf.databinding.FragmentInvestmentDetailsBinding;
import com.obrodex.scf.databinding.FragmentInvestmentRecordBinding;
import com.obrodex.scf.databinding.FragmentInvestmentSummaryBinding;
import com.obrodex.scf.databinding.FragmentInvtListBinding;
import com.obrodex.scf.databinding.FragmentMainAccountBinding;
import com.obrodex.scf.databinding.FragmentMainHomepageBinding;
import com.obrodex.scf.databinding.FragmentMainInvestmentBinding;
import com.obrodex.scf.databinding.FragmentPasswordReset1Binding;
import com.obrodex.scf.databinding.FragmentPasswordReset2Binding;
import com.obrodex.scf.databinding.Register1FragmentBinding;
import com.obrodex.scf.databinding.Register2FragmentBinding;
import com.obrodex.scf.databinding.AnnouncementItemBinding;
import com.obrodex.scf.databinding.BackRecordItemBinding;
import com.obrodex.scf.databinding.BankItemBinding;
import com.obrodex.scf.databinding.HomepageGuideItemBinding;
import com.obrodex.scf.databinding.InflowOutflowItemBinding;
import com.obrodex.scf.databinding.InvestItemBinding;
import com.obrodex.scf.databinding.InvestRecordItemBinding;
import com.obrodex.scf.databinding.ActivityAnnouncementDetailBinding;
import com.obrodex.scf.databinding.InvestmentRecordItemBinding;
import com.obrodex.scf.databinding.TransDetailItemBinding;
import com.obrodex.scf.databinding.UserMessageItemBinding;
import com.obrodex.scf.databinding.InvestmentDetailsBinding;
import com.obrodex.scf.databinding.ActivityHtmlViewerBinding;
import com.obrodex.scf.databinding.ActivityImageGalleryBinding;
import com.obrodex.scf.databinding.ActivityInflowAndOutflowBinding;
import com.obrodex.scf.databinding.ActivityInvestmentDetailsBinding;
import com.obrodex.scf.databinding.ActivityInvestmentRecordBinding;
import com.obrodex.scf.databinding.ActivityLoginBinding;
import com.obrodex.scf.databinding.ActivityMainBinding;
import com.obrodex.scf.databinding.ActivityOperateSuccessBinding;
import com.obrodex.scf.databinding.ActivityPasswordResetBinding;
import com.obrodex.scf.databinding.ActivityRegisterBinding;
import com.obrodex.scf.databinding.ActivityRiskAssessmentBinding;
import com.obrodex.scf.databinding.ActivityRiskAssessmentResultBinding;
import com.obrodex.scf.databinding.ActivityTransDetailQueryBinding;
import com.obrodex.scf.databinding.ActivityUpdateLoginPasswordBinding;
import com.obrodex.scf.databinding.ActivityUserBankCardBinding;
import com.obrodex.scf.databinding.ActivityUserBindCardBinding;
import com.obrodex.scf.databinding.ActivityUserCenterBinding;
import com.obrodex.scf.databinding.ActivityUserDetailsBinding;
import com.obrodex.scf.databinding.ActivityUserMessageBinding;
import com.obrodex.scf.databinding.ActivityUserMessageDetailBinding;
import com.obrodex.scf.databinding.ActivityUserOverviewBinding;
import com.obrodex.scf.databinding.ActivityUserRechargeBinding;
import com.obrodex.scf.databinding.ActivityUserSecuritySettingsBinding;
import com.obrodex.scf.databinding.ActivityUserWithdrawBinding;

/**
 * Package-private, so only code in android.databinding can reach the class; it holds no instance
 * fields, so one instance can serve any number of lookups.
 */
class DataBinderMapper {
  static final int TARGET_MIN_SDK = 16;
  
  public DataBinderMapper() {}
  
  /**
   * Returns the name at index brId of InnerBrLookup.sKeys, or null when brId is out of range; with
   * the four current names, 2 gives "item" and 3 gives "presenter", while 4 or -1 give null
   * instead of throwing ArrayIndexOutOfBoundsException. The bound comes from the array length, so
   * adding a name widens the accepted range without changing this method.
   */
  String convertBrIdToString(int brId) { return ( (brId >= 0) && (brId < InnerBrLookup.sKeys.length) ) ? InnerBrLookup.sKeys[brId] : null; }
  
  /**
   * Picks the binding class for layoutId and binds it to the single given root view with the
   * supplied component; layoutId is expected to come from getLayoutId or an R.layout value, and
   * any id not listed falls through to null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Java requires each case label to be a compile-time constant, so this switch compiles only
    // while the R.layout fields are final constants; the order of the cases has no effect on which
    // one matches.
    switch (layoutId) {
      // Binding class names do not always follow the layout name, as activity_announcement maps to
      // AnnouncementActivityBinding, so this switch is the only link between them and must be
      // updated when either a layout or a class is renamed.
      case R.layout.activity_announcement: 
        return AnnouncementActivityBinding.bind(view, component);
      case R.layout.activity_announcement_detail: 
        return ActivityAnnouncementDetailBinding.bind(view, component);
      case R.layout.activity_html_viewer: 
        return ActivityHtmlViewerBinding.bind(view, component);
      case R.layout.activity_image_gallery: 
        return ActivityImageGalleryBinding.bind(view, component);
      case R.layout.activity_inflow_and_outflow: 
        return ActivityInflowAndOutflowBinding.bind(view, component);
      case R.layout.activity_investment_details: 
        return ActivityInvestmentDetailsBinding.bind(view, component);
      case R.layout.activity_investment_record: 
        return ActivityInvestmentRecordBinding.bind(view, component);
      case R.layout.activity_login: 
        return ActivityLoginBinding.bind(view, component);
      case R.layout.activity_main: 
        return ActivityMainBinding.bind(view, component);
      case R.layout.activity_operate_success: 
        return ActivityOperateSuccessBinding.bind(view, component);
      case R.layout.activity_password_reset: 
        return ActivityPasswordResetBinding.bind(view, component);
      case R.layout.activity_register: 
        return ActivityRegisterBinding.bind(view, component);
      case R.layout.activity_risk_assessment: 
        return ActivityRiskAssessmentBinding.bind(view, component);
      case R.layout.activity_risk_assessment_result: 
        return ActivityRiskAssessmentResultBinding.bind(view, component);
      case R.layout.activity_trans_detail_query: 
        return ActivityTransDetailQueryBinding.bind(view, component);
      case R.layout.activity_update_login_password: 
        return ActivityUpdateLoginPasswordBinding.bind(view, component);
      case R.layout.activity_user_bank_card: 
        return ActivityUserBankCardBinding.bind(view, component);
      case R.layout.activity_user_bind_card: 
        return ActivityUserBindCardBinding.bind(view, component);
      case R.layout.activity_user_center: 
        return ActivityUserCenterBinding.bind(view, component);
      case R.layout.activity_user_details: 
        return ActivityUserDetailsBinding.bind(view, component);
      case R.layout.activity_user_message: 
        return ActivityUserMessageBinding.bind(view, component);
      case R.layout.activity_user_message_detail: 
        return ActivityUserMessageDetailBinding.bind(view, component);
      case R.layout.activity_user_overview: 
        return ActivityUserOverviewBinding.bind(view, component);
      case R.layout.activity_user_recharge: 
        return ActivityUserRechargeBinding.bind(view, component);
      case R.layout.activity_user_security_settings: 
        return ActivityUserSecuritySettingsBinding.bind(view, component);
      case R.layout.activity_user_withdraw: 
        return ActivityUserWithdrawBinding.bind(view, component);
      case R.layout.fragment_announcement: 
        return FragmentAnnouncementBinding.bind(view, component);
      case R.layout.fragment_back_record: 
        return FragmentBackRecordBinding.bind(view, component);
      case R.layout.fragment_back_record_container: 
        return FragmentBackRecordContainerBinding.bind(view, component);
      case R.layout.fragment_detail_risk_control: 
        return FragmentDetailRiskControlBinding.bind(view, component);
      case R.layout.fragment_details_investment_record: 
        return FragmentDetailsInvestmentRecordBinding.bind(view, component);
      case R.layout.fragment_details_project_introduction: 
        return FragmentDetailsProjectIntroductionBinding.bind(view, component);
      case R.layout.fragment_details_repayment_schedule: 
        return FragmentDetailsRepaymentScheduleBinding.bind(view, component);
      case R.layout.fragment_inflow_and_outflow: 
        return FragmentInflowAndOutflowBinding.bind(view, component);
      case R.layout.fragment_investment_details: 
        return FragmentInvestmentDetailsBinding.bind(view, component);
      case R.layout.fragment_investment_record: 
        return FragmentInvestmentRecordBinding.bind(view, component);
      case R.layout.fragment_investment_summary: 
        return FragmentInvestmentSummaryBinding.bind(view, component);
      case R.layout.fragment_invt_list: 
        return FragmentInvtListBinding.bind(view, component);
      case R.layout.fragment_main_account: 
        return FragmentMainAccountBinding.bind(view, component);
      case R.layout.fragment_main_homepage: 
        return FragmentMainHomepageBinding.bind(view, component);
      case R.layout.fragment_main_investment: 
        return FragmentMainInvestmentBinding.bind(view, component);
      case R.layout.fragment_password_reset1: 
        return FragmentPasswordReset1Binding.bind(view, component);
      case R.layout.fragment_password_reset2: 
        return FragmentPasswordReset2Binding.bind(view, component);
      // The register fragments are another case where the class name reorders the layout name:
      // fragment_register1 binds through Register1FragmentBinding and fragment_register2 through
      // Register2FragmentBinding.
      case R.layout.fragment_register1: 
        return Register1FragmentBinding.bind(view, component);
      case R.layout.fragment_register2: 
        return Register2FragmentBinding.bind(view, component);
      // List-row layouts, prefixed view_item_, are bound per inflated row view in the same way;
      // each of the ten listed here also has a matching tag in getLayoutId, so a row view carrying
      // such a tag resolves to its binding.
      case R.layout.view_item_announcement: 
        return AnnouncementItemBinding.bind(view, component);
      case R.layout.view_item_back_record: 
        return BackRecordItemBinding.bind(view, component);
      case R.layout.view_item_bank: 
        return BankItemBinding.bind(view, component);
      case R.layout.view_item_homepage_guide: 
        return HomepageGuideItemBinding.bind(view, component);
      case R.layout.view_item_inflow_and_outflow: 
        return InflowOutflowItemBinding.bind(view, component);
      case R.layout.view_item_invest_item: 
        return InvestItemBinding.bind(view, component);
      case R.layout.view_item_invest_record: 
        return InvestRecordItemBinding.bind(view, component);
      case R.layout.view_item_investment_record: 
        return InvestmentRecordItemBinding.bind(view, component);
      case R.layout.view_item_trans_detail: 
        return TransDetailItemBinding.bind(view, component);
      case R.layout.view_item_user_message: 
        return UserMessageItemBinding.bind(view, component);
      // This layout alone is built with a constructor instead of a static bind, and that
      // constructor takes an array of root views; wrapping the single view in a one-element array
      // lets this overload reach the same constructor as the multi-view overload below.
      case R.layout.view_stub_investment_details_category: 
        return new InvestmentDetailsBinding(component, new View[] { view });
    } 
    // Reached for any layout id not listed, including the 0 that getLayoutId returns on no match,
    // so callers must handle a null binding.
    return null;
  }
  
  /**
   * Overload for layouts whose binding spans several root views, passed together in views; the
   * array goes directly to the binding constructor.
   */
  ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    switch (layoutId) {
      // Only view_stub_investment_details_category is accepted here; an array holding one view
      // leads to the same constructor call as the single-view overload above.
      case R.layout.view_stub_investment_details_category: 
        return new InvestmentDetailsBinding(component, views);
    } 
    // Every other layout id returns null here, including ones the single-view overload does bind,
    // so a layout with several roots must be added to this switch as well.
    return null;
  }
  
  /**
   * Converts a root-view tag of the form "layout/<layout name>_0" into the matching R.layout id,
   * returning 0 for a null, unknown or differently suffixed tag; the result is meant as the
   * layoutId argument of getDataBinder.
   */
  int getLayoutId(String tag) {
    // Checked first because a switch on a null String throws NullPointerException; a view without
    // a tag therefore maps to 0.
    if (tag == null) {
      return 0;
    }
    // A String switch compares by hashCode and then equals, so matching is exact and
    // case-sensitive: "layout/activity_main_0" returns R.layout.activity_main, while
    // "layout/activity_main_1" or "Layout/activity_main_0" fall to the default.
    switch (tag) {
      // The whole tag, including the "layout/" prefix and the "_0" suffix, is matched as one
      // string, so a new layout needs its full tag listed here as well as a case in getDataBinder.
      case "layout/view_item_announcement_0": 
        return R.layout.view_item_announcement;
      case "layout/fragment_back_record_container_0": 
        return R.layout.fragment_back_record_container;
      case "layout/activity_user_overview_0": 
        return R.layout.activity_user_overview;
      case "layout/activity_user_recharge_0": 
        return R.layout.activity_user_recharge;
      case "layout/activity_user_withdraw_0": 
        return R.layout.activity_user_withdraw;
      case "layout/fragment_investment_summary_0": 
        return R.layout.fragment_investment_summary;
      case "layout/activity_user_bind_card_0": 
        return R.layout.activity_user_bind_card;
      case "layout/fragment_register1_0": 
        return R.layout.fragment_register1;
      case "layout/fragment_register2_0": 
        return R.layout.fragment_register2;
      // The view-stub layout also resolves by tag; getDataBinder then wraps the tagged view in a
      // one-element array.
      case "layout/view_stub_investment_details_category_0": 
        return R.layout.view_stub_investment_details_category;
      case "layout/activity_user_message_detail_0": 
        return R.layout.activity_user_message_detail;
      case "layout/activity_image_gallery_0": 
        return R.layout.activity_image_gallery;
      case "layout/fragment_details_repayment_schedule_0": 
        return R.layout.fragment_details_repayment_schedule;
      case "layout/activity_announcement_detail_0": 
        return R.layout.activity_announcement_detail;
      case "layout/fragment_password_reset1_0": 
        return R.layout.fragment_password_reset1;
      case "layout/fragment_password_reset2_0": 
        return R.layout.fragment_password_reset2;
      case "layout/fragment_investment_record_0": 
        return R.layout.fragment_investment_record;
      case "layout/fragment_inflow_and_outflow_0": 
        return R.layout.fragment_inflow_and_outflow;
      case "layout/fragment_investment_details_0": 
        return R.layout.fragment_investment_details;
      case "layout/view_item_inflow_and_outflow_0": 
        return R.layout.view_item_inflow_and_outflow;
      case "layout/activity_user_bank_card_0": 
        return R.layout.activity_user_bank_card;
      case "layout/view_item_investment_record_0": 
        return R.layout.view_item_investment_record;
      case "layout/view_item_invest_record_0": 
        return R.layout.view_item_invest_record;
      case "layout/view_item_trans_detail_0": 
        return R.layout.view_item_trans_detail;
      case "layout/fragment_invt_list_0": 
        return R.layout.fragment_invt_list;
      case "layout/fragment_main_homepage_0": 
        return R.layout.fragment_main_homepage;
      case "layout/activity_login_0": 
        return R.layout.activity_login;
      case "layout/view_item_back_record_0": 
        return R.layout.view_item_back_record;
      case "layout/fragment_details_investment_record_0": 
        return R.layout.fragment_details_investment_record;
      case "layout/activity_user_center_0": 
        return R.layout.activity_user_center;
      case "layout/view_item_bank_0": 
        return R.layout.view_item_bank;
      case "layout/activity_risk_assessment_result_0": 
        return R.layout.activity_risk_assessment_result;
      case "layout/activity_trans_detail_query_0": 
        return R.layout.activity_trans_detail_query;
      case "layout/activity_inflow_and_outflow_0": 
        return R.layout.activity_inflow_and_outflow;
      case "layout/activity_risk_assessment_0": 
        return R.layout.activity_risk_assessment;
      case "layout/fragment_details_project_introduction_0": 
        return R.layout.fragment_details_project_introduction;
      case "layout/activity_investment_details_0": 
        return R.layout.activity_investment_details;
      case "layout/fragment_main_investment_0": 
        return R.layout.fragment_main_investment;
      case "layout/activity_main_0": 
        return R.layout.activity_main;
      case "layout/activity_password_reset_0": 
        return R.layout.activity_password_reset;
      case "layout/activity_user_security_settings_0": 
        return R.layout.activity_user_security_settings;
      case "layout/fragment_back_record_0": 
        return R.layout.fragment_back_record;
      case "layout/activity_investment_record_0": 
        return R.layout.activity_investment_record;
      case "layout/view_item_homepage_guide_0": 
        return R.layout.view_item_homepage_guide;
      case "layout/activity_update_login_password_0": 
        return R.layout.activity_update_login_password;
      case "layout/activity_html_viewer_0": 
        return R.layout.activity_html_viewer;
      case "layout/activity_operate_success_0": 
        return R.layout.activity_operate_success;
      case "layout/fragment_main_account_0": 
        return R.layout.fragment_main_account;
      case "layout/activity_user_details_0": 
        return R.layout.activity_user_details;
      case "layout/view_item_invest_item_0": 
        return R.layout.view_item_invest_item;
      case "layout/activity_user_message_0": 
        return R.layout.activity_user_message;
      case "layout/view_item_user_message_0": 
        return R.layout.view_item_user_message;
      case "layout/activity_register_0": 
        return R.layout.activity_register;
      case "layout/fragment_announcement_0": 
        return R.layout.fragment_announcement;
      case "layout/fragment_detail_risk_control_0": 
        return R.layout.fragment_detail_risk_control;
      case "layout/activity_announcement_0": 
        return R.layout.activity_announcement;
      // Zero serves as the no-match value because Android never assigns 0 as a resource id;
      // getDataBinder has no case for it and returns null.
      default: 
        return 0;
    } 
  }
  
  /**
   * Holds the binding-variable names in a fixed order, where each name's array index is the
   * numeric id that convertBrIdToString accepts; index 0 is "_all" and the rest follow
   * alphabetically, so inserting a name shifts the index of every name after it.
   */
  private static class InnerBrLookup {
    // Binding variable names, indexed by BR id
    static String[] sKeys = { "_all", "bindType", "item", "presenter" };
  }
}
