/*
 * Tracks one percentage across nested start/finish pairs. ref counts the open levels, and each
 * nested start widens total so that the parent's remaining share is spread over the added steps.
 * stepIn is ignored before any start and caps step one below total, so only the outermost finish
 * reaches 100.
 */
package com.syrolor.ihos.core.env.monitor;

import java.util.HashMap;
import java.util.Map;

/**
 * 简单的进度监视
 */
public class ProgressMonitor implements IMonitor {
	private int ref;
	private int step;
	private int total;
	private Map<Integer, Integer> retainMap = new HashMap<Integer, Integer>();

	@Override
	public void start(int total) {
		ref++;
		initStep(total);
	}

	private void initStep(int subTotal) {
		if (total > 0) {
			// 嵌套开始：按剩余比例扩展总步数，并记录上一层的剩余步数
			int oldRetainStep = total - step;
			int retainStep = oldRetainStep + subTotal;
			double retainPercent = oldRetainStep * 1.0 / total;
			// Example: at total 10 and step 5, a nested start(5) gives total 20 and step 10, still
			// 50%. Its finish then sets step to 20 - 5 = 15.
			total = (int) (retainStep / retainPercent);
			step = total - retainStep;
			retainMap.put(ref - 1, oldRetainStep);
		} else {
			total = subTotal;
		}
	}

	@Override
	public void stepIn(int delta) {
		if (ref <= 0) {
			return;
		}
		this.step += delta;
		if (step >= total) {
			// 最多执行到倒数第二
			step = total - 1;
		}
	}

	@Override
	public void finish() {
		ref--;
		if (ref <= 0) {
			step = total;
		} else if(retainMap.containsKey(this.ref)){
			int retainStep=retainMap.get(ref);
			step = total - retainStep;
			retainMap.remove(ref);
		}	
	}

	@Override
	public int getProgress() {
		return step > 0 && total > 0 ? step * 100 / total : 0;
	}

}
