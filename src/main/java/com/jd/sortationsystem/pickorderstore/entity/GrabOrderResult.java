/*
 * Response type that adds no fields, so only what BaseResult declares is read from it.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import com.jd.appbase.network.BaseResult;

public class GrabOrderResult  extends BaseResult{
}
