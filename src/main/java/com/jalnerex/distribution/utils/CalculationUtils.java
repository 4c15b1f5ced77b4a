/*
 * Performs line-item money arithmetic in doubles, rounded to two places with HALF_UP. The
 * tax-exclusive family builds amount, discount, net total, tax and final amount in turn, and each
 * step calls the one before it. Each intermediate value is rounded before it is combined, so the
 * final amount is a rounded net plus a rounded tax. Variants whose names end in ByAmount take the
 * discount as a fixed sum instead of a percentage. Separate helpers handle prices that already
 * include tax.
 */
package com.jalnerex.distribution.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CalculationUtils {

    /**
     * Remove Tax
     * 
     * Formula
     * 1) Amount
     * Price * Qty
     * 2) Discount
     * (Price * Qty * Disc.percentage) / 100
     * 3) NetTotal
     * Amount - Discount
     * 4) Tax
     * (Net.Total * VAT)/ 100
     * 5) FinalAmount
     * Net.Total + Tax
     * 
     */
    public static double getAmount(double price, int quantity) {
        return round(price * quantity, 2);
    }

    public static double getDiscount(double price, double discountPercentage, int quantity) {
        return round((getAmount(price, quantity) * discountPercentage) / 100, 2);
    }
    /**
     * Price and quantity are ignored; the discount is a fixed sum that is only rounded.
     */
    public static double getDiscountByAmount(double price, double discount, int quantity) {
        return round(discount, 2);
    }

    public static double getNetTotal(double price, double discountPercentage, int quantity) {
        return round(getAmount(price, quantity) - getDiscount(price, discountPercentage, quantity), 2);
    }
    public static double getNetTotalByAmount(double price, double discount,int quantity) {
        return round(getAmount(price, quantity) - getDiscountByAmount(price, discount, quantity), 2);
    }
    /**
     * Here discount is a percentage, because it is passed on to getNetTotal.
     */
    public static double getTax(double price,double discount,int quantity,double vat){
        return round((getNetTotal(price,discount,quantity) * vat) / 100, 2);
    }
    
    public static double getTaxByAmount(double price,double discount,int quantity,double vat){
        return round((getNetTotalByAmount(price,discount,quantity) * vat) / 100, 2);
    }

    /**
     * Example: price 10, qty 3, discount 10, vat 5 gives amount 30.00, discount 3.00, net 27.00,
     * tax 1.35 and final 28.35.
     */
    public static double getFinalAmount(double price, double discountPercentage, int quantity, double vat) {
        return round(getNetTotal(price, discountPercentage, quantity) + getTax(price, discountPercentage, quantity, vat), 2);
    }
    public static double getFinalAmountByAmount(double price, double discount, int quantity, double vat) {
        return round(getNetTotalByAmount(price, discount, quantity) + getTaxByAmount(price, discount, quantity, vat), 2);
    }


    /****************************************
     * inclusive
     * ***********************************/
    public static double round(double value, int places) {
        // A negative scale is rejected; a scale of 0 rounds to whole units.
        if (places < 0) throw new IllegalArgumentException();
        // BigDecimal.valueOf takes the double's decimal form, so 1.005 stays 1.005 and HALF_UP
        // gives 1.01.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
    /**
     * An inclusive price already carries the tax, so the final amount is simply price times
     * quantity.
     */
    public static double getFinalAmountTaxInclusive(double price, int qty) {
        return round(price * qty, 2);
    }

    public static double getTaxTaxInclusive(double price, int qty, double vat) {
        // The tax contained in the inclusive price: 105 at 5 percent holds 5.00.
        return round(((price * qty) * vat) / (100 + vat), 2);
    }
    /**
     * The percentage applies to the price as given, with no quantity factor.
     */
    public static double getDiscountTaxInclusive(double price, double discount) {
        return round((price * discount) / 100, 2);
    }

    public static double getDiscountTaxInclusiveByAmount(double discount) {
        return round(discount, 2);
    }

    
    /**
     * This is not rounded, and discount is an amount: 100 minus 10 at 5 percent gives 90 + 4.5 =
     * 94.5.
     */
    public static double calcuateFinalAmount(double amount, double discount, double vat){
        double total = amount - discount;
        double vatValue = (total * vat) / 100;
        return (total + vatValue);
    }
    
}
