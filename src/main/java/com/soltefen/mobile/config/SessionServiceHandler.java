package com.soltefen.mobile.config;

import android.content.Context;

import com.soltefen.mobile.dispatch.DispatchResult;
import com.soltefen.mobile.config.filter.HttpHelper;
import com.soltefen.mobile.filter.PayloadEncoder;
import com.soltefen.mobile.filter.SampleRandomizer;
import com.soltefen.mobile.network.CookieSink;
import com.soltefen.mobile.event.EventLimiter;
import com.soltefen.mobile.exceptions.internal.RuntimeErrorException;
import com.soltefen.mobile.exceptions.internal.RuntimeWrapperException;
import com.soltefen.mobile.exceptions.internal.UnexpectedStateException;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.device.DeviceInfoCollector;
import com.soltefen.mobile.view2.ViewFinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves utilities by numeric id and runs work requests through a handler map built on first
 * use.
 */
public class SessionServiceHandler implements ViewFinder, CookieSink {
    private static final Logger LOG = LogFactory.getLogger(SessionServiceHandler.class);
    private HashMap<String, String> sessionTokens;
    private final Context context;
    private TaskDispatcher.TaskDescriptor descriptor;
    private RequestHandlerMap handlerRegistry;

    public SessionServiceHandler(Context context) {
        this(context, null);
    }

    public SessionServiceHandler(Context context, RequestHandlerMap handlerRegistry) {
        this.context = context;
        this.handlerRegistry = handlerRegistry;
    }

    @Override
    public <T> T findView(int serviceName) {
        return (T) resolveService(serviceName);
    }

    /**
     * Ids 20 and 18 build new objects on each call and both depend on id 11. Unsupported ids throw
     * IllegalArgumentException.
     */
    private Object resolveService(int serviceName) {
        switch (serviceName) {
            case 11:
                return SampleRandomizer.getInstance();
            case 13:
                return DeviceInfoCollector.getDeviceProfile(context);
            case 6:
                return context;
            case 20:
                return PayloadEncoder.create(findView(11));
            case 18:
                // Uses the descriptor from the latest execute call, which is null before the first
                // one.
                return new HttpHelper(findView(11), context, descriptor);
            case 15:
                return this;
            default:
                throw new IllegalArgumentException(String.format("Service %s isn't supported for SoltefenService context", serviceName));
        }
    }

    public DispatchResult execute(WorkRequest aRequest, TaskDispatcher.TaskDescriptor aDescriptor, EventLimiter aLimiter) {
        try {
            // Stored before the handler map is built, so anything resolved during construction
            // sees this request's descriptor.
            descriptor = aDescriptor;
            final int requestType = aRequest.getType();
            // The map is built once, from the first request's descriptor and limiter. Later
            // requests reuse it.
            if (handlerRegistry == null) {

                LOG.log('d', "instantiating service utils.");

                handlerRegistry = RequestHandlerMap.create(aDescriptor.isEnabled(), context, TransportFactory.createFromServices(aDescriptor, this), (PayloadEncoder) findView(20), aLimiter);
            }

            DispatchResult result = handlerRegistry.dispatch(aRequest);
            LOG.log('d', "Work request status for %s is %b", requestType, result.isSuccess());
            return result;
        } catch (UnexpectedStateException | RuntimeWrapperException | SecurityException e) {
            // Certificate, wrapper and security failures return an aborted result. Other errors
            // fall through to the shared FAILURE.
            if(e instanceof UnexpectedStateException) {
                LOG.log('e', "Security breach !!, remote server invalid certificate. canceling request");
            }
            DispatchResult res = new DispatchResult(false);
            res.abort();
            return res;
        } catch (RuntimeErrorException e) {
            LOG.log('e', "Sdk Internal error was caught for action %s", e, aRequest);
        } catch (Exception e) {
            LOG.log('e', "Exception when trying to perform action %s", e, aRequest);
        }
        return DispatchResult.FAILURE;
    }

    public Map<String, String> getSessionTokens() {
        return sessionTokens;
    }

    @Override
    public void storeCookies(Map<String, String> cookies) {
        LOG.log('d', "Setting session tokens %s", cookies);
        sessionTokens = new HashMap<>(cookies);
    }

}
