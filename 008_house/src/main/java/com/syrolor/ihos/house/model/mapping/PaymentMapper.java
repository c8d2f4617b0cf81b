/*
 * Maps payment text to a Payment by ordered keyword checks, with OTHER when none match. Mortgage,
 * lump-sum and instalment words are tested first; rent cycles match either the enum's title or a
 * short form such as 付3, so text with both 按揭 and 付3 gives BANK.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.house.enums.Payment;

public class PaymentMapper {
	public static Payment parse(String txt){
		Payment payment = Payment.OTHER;
		if(txt.indexOf("按揭")!=-1){
			payment = Payment.BANK;
		}else if(txt.indexOf("一次性")!=-1){
			payment = Payment.ONCE;
		}else if(txt.indexOf("分期付款")!=-1){
			payment = Payment.STAGE;
		}else if(txt.indexOf(Payment.MONTH.getTitle())!=-1 
				|| txt.indexOf("付一")!=-1|| txt.indexOf("付1")!=-1){
			payment = Payment.MONTH;
		}else if(txt.indexOf(Payment.SEASON.getTitle())!=-1 
				|| txt.indexOf("付三")!=-1 || txt.indexOf("付3")!=-1){
			payment = Payment.SEASON;
		}else if(txt.indexOf(Payment.HALFYEAR.getTitle())!=-1 || txt.indexOf("付半年")!=-1){
			payment = Payment.HALFYEAR;
		}else if(txt.indexOf(Payment.YEAR.getTitle())!=-1){
			payment = Payment.YEAR;
		}
		return payment;
	}
}
