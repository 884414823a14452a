/*
 * Maps rows of the local yan_map table through xUtils annotations. key is the primary key, kind is
 * an integer category, indexAlpha is an index string and value is a long.
 */
package com.dalnonix.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "yan_map")
public class YanMap {
    @Column(column="indexAlpha")
    public String indexAlpha;					/**indexAlpha Character*/
    @Id(column = "key")
    public String key;									/**pinyin*/
    @Column(column="kind")
    public int kind;									/**kind: 0 - 人员(pinyin 不带中文), 1 - 部门; 2机构 3 人员(pinyin带中文) */
    @Column(column="value")
    public long value;
}
