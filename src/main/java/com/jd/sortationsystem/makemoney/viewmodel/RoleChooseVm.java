/*
 * Empty ViewModel for the role-choosing screen that adds nothing to BaseViewModel.
 */
package com.jd.sortationsystem.makemoney.viewmodel;

import com.privanex.arch.BaseViewModel;

public class RoleChooseVm extends BaseViewModel {
}
