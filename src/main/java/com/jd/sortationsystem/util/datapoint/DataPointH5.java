/*
 * Carries the point data of an H5 page: a type, a name, a list of name/content parameter pairs and
 * one referrer pair.
 */
package com.jd.sortationsystem.util.datapoint;

import java.util.ArrayList;

/**
 * 
 * H5页面的埋点数据
 * 
 */
public class DataPointH5
{
	public int type;

	public String name;

	public ArrayList<app> params;

	public app1 ref_params;

	/**
	 * This is a non-static inner class, so creating one in code needs an enclosing DataPointH5
	 * instance.
	 */
	public class app
	{
		public String paramsName;

		public String paramsContent;

	}

	public class app1
	{
		public String paramsName;

		public String paramsContent;

	}
}
