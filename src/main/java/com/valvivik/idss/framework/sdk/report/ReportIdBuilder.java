/*
 * Builds a report id from a fixed prefix, one digit telling whether any listed security flag is
 * set, and the user app count padded to six digits.
 */
package com.valvivik.idss.framework.sdk.report;

import com.valvivik.idss.framework.sdk.modelv2._S000SummaryInfo;
import com.valvivik.idss.framework.sdk.modelv2._S200SecurityInfo;

public class ReportIdBuilder {

    public static String buildReportId(_S000SummaryInfo summaryInfo, _S200SecurityInfo securityInfo) {


        StringBuilder reportId = new StringBuilder("81950");
        // The conditional operator binds more loosely than ||, so the whole chain is its
        // condition: "1" if any flag is true, else "0".
        reportId.append(
                securityInfo.c1.c101
                || securityInfo.c1.c102
                || securityInfo.c1.c103
                || securityInfo.c1.c104
                || securityInfo.c1.c105
                || securityInfo.c1.c106
                || securityInfo.c1.c107
                || securityInfo.c2.c201
                || securityInfo.c2.c202
                || securityInfo.c2.c203
                || securityInfo.c2.c204
                || securityInfo.c2.c205
                || securityInfo.c2.c206
                || securityInfo.c2.c207
                || securityInfo.c2.c208
                || securityInfo.c2.c209
                || securityInfo.c2.c210
                || securityInfo.c2.c211
                || securityInfo.c3.c301 ? "1" : "0");
        // E.g. 42 user apps and one flag set give 819501000042; counts above 999999 widen the id
        // rather than being cut.
        reportId.append(String.format("%06d", summaryInfo.a6.userAppCount));
        return reportId.toString();
    }
}
