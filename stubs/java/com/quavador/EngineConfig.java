// Stand-in for the speech SDK's EngineConfig: where an engine finds its resources, VAD, echo and
// provision (licence) files. It answers to both SDK generations' member names (SpeechEngine uses the
// older ones, SpeechEngine2 the newer ones).
package com.quavador;

import android.content.Context;

import com.quavador.common.AIConstant;
import com.quavador.common.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * With an empty resource root the resources come from the app's assets and are copied into
 * Util.getResourceDir; the provision file then comes from the assets too. With a root, they are read
 * from that folder. toString() is the JSON handed to AIEngine.create, which refuses every engine.
 */
public class EngineConfig {

    public static final String PROVISION_FILE = "provision.file";

    private Context context;
    private String resourceRoot = "";
    private String resourceName = "";
    private String resourcePath;
    private String[] resourceFiles;
    private Map<String, String> resourceTargetNames;
    private boolean vadEnabled;
    private String echoConfigPath;
    private String serialNumberPath;
    private final VadConfig vadConfig = new VadConfig();
    private final ProvisionConfig provisionConfig = new ProvisionConfig();

    public EngineConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setResourceRoot(String root) {
        resourceRoot = root == null ? "" : root;
    }

    public String getResourceRoot() {
        return resourceRoot;
    }

    public String getResourceFolder() {
        return resourceRoot;
    }

    public void setResourceName(String name) {
        resourceName = name;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourcePath(String path) {
        resourcePath = path;
    }

    /** Extra asset files copied before the resource; getExtraAssets is the older name. */
    public void setResourceFiles(String[] files, Map<String, String> targetNames) {
        resourceFiles = files;
        resourceTargetNames = targetNames;
    }

    public String[] getResourceFiles() {
        return resourceFiles;
    }

    public String[] getExtraAssets() {
        return resourceFiles;
    }

    public Map<String, String> getResourceTargetNames() {
        return resourceTargetNames;
    }

    public void setVadEnabled(boolean enabled) {
        vadEnabled = enabled;
    }

    public boolean isVadEnabled() {
        return vadEnabled;
    }

    public boolean isVadEnable() {
        return vadEnabled;
    }

    public VadConfig getVadConfig() {
        return vadConfig;
    }

    public int prepareEcho(Context context) {
        if (Util.copyResource(context, AIConstant.ECHO_CFG_FILE) == -1) {
            return -1;
        }
        echoConfigPath = Util.getResourceDir(context) + File.separator + AIConstant.ECHO_CFG_FILE;
        return 0;
    }

    public int prepareEchoResource(Context context) {
        return prepareEcho(context);
    }

    public void setEchoConfigPath(String path) {
        echoConfigPath = path;
    }

    public void setSerialNumberPath(String path) {
        serialNumberPath = path;
    }

    public ProvisionConfig getProvisionConfig() {
        return provisionConfig;
    }

    public ProvisionConfig getProvision() {
        return provisionConfig;
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("resourceRoot", resourceRoot);
            obj.put("resBinPath", resourcePath);
            obj.put("vadEnable", vadEnabled ? 1 : 0);
            obj.put("vadResPath", vadConfig.resourcePath);
            obj.put("echoCfgPath", echoConfigPath);
            obj.put("serialNumberPath", serialNumberPath);
            obj.put("provisionPath", provisionConfig.path);
        } catch (JSONException e) {
            // keys and values are plain
        }
        return obj.toString();
    }

    /**
     * The VAD resource; the older SDK's names carry "Vad".
     */
    public static class VadConfig {

        private String resourceName = "vad.bin";
        private String resourcePath;

        /** Copies the VAD resource from the assets; -1 when it is missing. */
        public int prepare(Context context) {
            if (Util.copyResource(context, resourceName) == -1) {
                return -1;
            }
            resourcePath = Util.getResourceDir(context) + File.separator + resourceName;
            return 0;
        }

        public int prepareVadResource(Context context) {
            return prepare(context);
        }

        public String getResourceName() {
            return resourceName;
        }

        public String getVadResourceName() {
            return resourceName;
        }

        public void setResourcePath(String path) {
            resourcePath = path;
        }

        public void setVadResourcePath(String path) {
            resourcePath = path;
        }
    }

    /**
     * The provision (licence) file that comes with asset resources.
     */
    public static class ProvisionConfig {

        private String path;

        /** Copies PROVISION_FILE from the assets; -1 when it is missing. */
        public int prepare(Context context) {
            if (Util.copyResource(context, PROVISION_FILE) == -1) {
                return -1;
            }
            path = Util.getResourceDir(context) + File.separator + PROVISION_FILE;
            return 0;
        }

        public int prepareProvisionFile(Context context) {
            return prepare(context);
        }
    }
}
