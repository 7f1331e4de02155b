/*
 * Small numeric helpers: an int quotient computed in double, and rounding to at most two decimals
 * through one shared DecimalFormat.
 */
package com.belderia.android.lang;

import java.text.DecimalFormat;

public class DoubleTools 
{
	static DecimalFormat decimalFormat=new DecimalFormat("#.##");   
	
	
	//两个int相除
    public static Double divisionForInt(int int1, int int2)
    {
        try
        {
            Double double1=Double.valueOf(int1);
            Double double2=Double.valueOf(int2);
            // The division runs in double, so an int2 of 0 yields Infinity or NaN instead of
            // throwing.
            double result=double1/double2;
            
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0.00;
    }
    
    
    /**
     * 保留两位小数
     * @param doubleP
     * @return
     */
    public static Double double2Format(double doubleP) 
    {
        try
        {
            String formateNumber =decimalFormat.format(doubleP);
            // Formatting and then parsing does the rounding, e.g. 3.14159 becomes "3.14" and then
            // 3.14; both steps use the same default-locale symbols.
            return decimalFormat.parse(formateNumber).doubleValue();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0.00;
     }

    
}
