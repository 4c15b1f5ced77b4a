package com.jalnerex.distribution.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A message dialog and the line sums for a part of an ordered line: discount and VAT are taken
 * pro rata from the line's values for the ordered quantity.
 */
public class Utils {

    /**
     * Shows the message with an OK button that closes it.
     */
    public static void infoDialogue(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * The share of the line discount for partQty of orderedQty, e.g. 10 for 4 of 8 gives 5.
     */
    public static double getdiscount(int orderedQty, double discount, int partQty) {
        return discount * partQty / orderedQty;
    }

    /**
     * The share of the line VAT for partQty of orderedQty.
     */
    public static double gettotalVat(int orderedQty, double vat, int partQty) {
        return vat * partQty / orderedQty;
    }

    public static double gettotalAmount(int qty, double unitPrice) {
        return qty * unitPrice;
    }

    public static double gettotalwithouVatAmount(double amount, double discount) {
        return amount - discount;
    }

    public static double gettotalwithVatAmount(double amountExVat, double vat) {
        return amountExVat + vat;
    }
}
