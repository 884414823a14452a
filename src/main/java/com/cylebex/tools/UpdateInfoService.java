package com.cylebex.tools;

/**
 * 只作为 SettingsFragment 的字段类型；检查更新由 SettingsFragment.checkUpdate 完成
 */
public class UpdateInfoService {
}
