/*
 * Runnable that carries one request's retry loop onto its own thread for RpcClient.
 */
package com.valvivik.idss.framework.sdk.rpc;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.common.log.Logger;
import com.valvivik.idss.framework.sdk.rpc.model.RpcRequest;

class RpcTask implements Runnable {
        final MsecContext context;
        final RpcRequest request;
        final RpcClient   client;

        RpcTask(RpcClient client, MsecContext context, RpcRequest request) {
            this.client  = client;
            this.context = context;
            this.request = request;
        }

        /**
         * An exception escaping executeWithRetry is only logged with a fixed code, so it does not
         * end the thread uncaught.
         */
        public void run() {
            try {
                Logger.info(context,"1009");
                client.executeWithRetry(context, request);
            } catch (Exception e) {
                Logger.info(context,"1010");
            }
        }
}
