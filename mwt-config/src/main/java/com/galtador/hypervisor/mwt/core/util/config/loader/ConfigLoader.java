/*
 * Reads an XML configuration, validates it against an XSD, and builds lookup maps from it; the
 * names of both files come from mwt-config.properties. Callers must call loadJaxbConfig before
 * beanStart, because setupInit dereferences config_, and a null config_ there ends in an Error.
 * setupInit first warns about deprecated tags. It then builds the business function map (id to
 * alarm type ids) and the workstation map keyed by IP address, and finally loads the project
 * properties map. A failure in either stage is logged and rethrown as an Error, while the shared
 * configuration and helper getters delegate to the connector tools captured at construction.
 */
package com.galtador.hypervisor.mwt.core.util.config.loader;

import com.galtador.hv.common.configuration.api.IConfiguration;
import com.galtador.hv.data.tools.helper.IDataHelper;
import com.galtador.hv.data.tools.helper.operation.IOperationHelper;
import com.galtador.hv.sdk.connector.IConnectorTools;
import com.galtador.hypervisor.mwt.core.connector.MWTConnector;
import com.galtador.hypervisor.mwt.core.util.common.Resources;
import com.galtador.hypervisor.mwt.core.util.config.common.ConfigValidationException;
import com.galtador.hypervisor.mwt.core.util.config.jaxb.AlarmType;
import com.galtador.hypervisor.mwt.core.util.config.jaxb.BizFunction;
import com.galtador.hypervisor.mwt.core.util.config.jaxb.Configuration;
import com.galtador.hypervisor.mwt.core.util.config.jaxb.WorkStationProperties;
import com.galtador.hypervisor.mwt.core.util.config.jaxb.WorkstationConfig;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXParseException;

/**
 * ConfigLoader loads the HMI XML configuration file with JAXB and builds the
 * business functions, workstation properties and project configuration
 * shared with other components.
 */
public final class ConfigLoader implements IConfigLoader {

    /** Logger. */
    private static final Logger logger = LoggerFactory.getLogger(ConfigLoader.class);

    /** List of business function with id and its related alarm types */
    private final Map<String, List<String>> bizFuncList_;

    /** List of workstation properties by IP address */
    private final Map<String, WorkstationConfig> workstationProperties_;

    /** project configuration loaded from property files. */
    private Map<String, String> projectConfigurationMap_;

    /** configuration XML file as Object. */
    private Configuration config_;

    /** connector tools. */
    private final IConnectorTools tools_;

    /** configuration file. */
    private String hmiConfigFilename_;


    /** constructor. */
    public ConfigLoader(final MWTConnector connector) {
        // LinkedHashMap keeps business functions in the order the XML lists them, so anyone
        // iterating getBusinessFunctions sees document order.
        bizFuncList_ = new LinkedHashMap<String, List<String>>();
        workstationProperties_ = new HashMap<String, WorkstationConfig>();
        // The tools are fetched once here; a null connector makes construction fail with a
        // NullPointerException.
        tools_ = connector.getTools();
    }

    /**
     * Resolves a resource name to a URL through Resources and turns a null result into
     * FileNotFoundException, which the caller's catch then converts into an Error.
     */
    private URL loadFile(final String fileName) throws FileNotFoundException {
        final URL url = Resources.getResource(fileName);

        if (url != null) {
            return url;
        } else {
            throw new FileNotFoundException("can't find file " + fileName);
        }
    }

    @Override
    public Configuration getConfig() {
        // Null until loadJaxbConfig has completed successfully.
        return config_;
    }

    @Override
    public IConfiguration getSharedConfiguration() {
        return tools_.getSystemConfiguration();
    }

    @Override
    public IDataHelper getDataHelper() {
        return tools_.getDataHelper();
    }

    @Override
    public IOperationHelper getOperationHelper() {
        return tools_.getOperationHelper();
    }

    /**
     * Setup object.
     */
    private void setupInit() {
        try {
            logger.debug("start building configuration");

            // Runs first, so deprecation warnings are logged even if a later step fails; it only
            // warns and never rejects the file.
            checkDeprecatedTags();

            // BusinessFunction may be a List
            manageBusinessFunctions(config_.getBizFunction());

            // WorkStationProperties may be a List
            manageWorkstationProperties(config_);

            // Replaced, not merged: each setupInit call builds a fresh map from every projectConf
            // properties file found on the classpath.
            projectConfigurationMap_ = ProjectConfLoader.loadProjectConf();

            logger.debug("end building configuration");
        } catch (Exception e) {
            if (e instanceof UnmarshalException && ((UnmarshalException) e).getLinkedException() instanceof SAXParseException) {
                UnmarshalException ue = (UnmarshalException) e;
                SAXParseException saxpe = (SAXParseException) ue.getLinkedException();
                logger.error("Error in configuration file : " + saxpe.getMessage() + " line : ["
                                + saxpe.getLineNumber() + "] column : [" + saxpe.getColumnNumber() + "].");
            }
            logger.error("Error while starting the Config loader. " + e.getMessage(), e);
            // Error is unchecked and is not a subclass of Exception, so it passes through callers
            // that catch Exception and stops startup.
            throw new Error("Error while reading HMI configuration from XML file", e);
        }
    }

    private void checkDeprecatedTags() {
        // An empty entityTypeSpec list counts as absent, so only a non-empty one triggers the
        // warning.
        if (config_.getEntityTypeSpec() != null && !config_.getEntityTypeSpec().isEmpty()) {
            // hmiConfigFilename_ is set by loadJaxbConfig, so the warning names the file only
            // after that call has run.
            logger.warn(hmiConfigFilename_
                    + " : Tag 'entityTypeSpec' is deprecated - Use instead folder 'widgets/entityTypeSpec' for EntityTypeSpec configuration");
        }
        if (config_.getLabelConfiguration() != null) {
            logger.warn(hmiConfigFilename_ + " : Tag 'labelConfiguration' is deprecated - Tag shall be removed");
        }
        if (config_.getPathConfiguration() != null) {
            logger.warn(hmiConfigFilename_ + " : Tag 'pathConfiguration' is deprecated - Tag is no more used");
        }
    }

    /**
     * load the JAXB configuration.
     */
    @Override
    public void loadJaxbConfig() {
        try {

            // chargement de l'objet
            final JAXBContext jc = JAXBContext.newInstance(Configuration.class.getPackage().getName());

            // chargement XSD
            final Unmarshaller unmarshaller = jc.createUnmarshaller();
            // http://www.w3.org/2001/XMLSchema
            final SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            // The XSD name comes from key hmiXsdConfigutation; a missing or empty value makes
            // ConfigProperties throw ConfigValidationException, which is caught below and becomes
            // an Error.
            final String configXsdFile = ConfigProperties.getProperty("hmiXsdConfigutation");

            final Schema schema = schemaFactory.newSchema(loadFile(configXsdFile));
            // With the schema set, unmarshalling fails on any document that does not validate
            // instead of returning a partial object.
            unmarshaller.setSchema(schema);

            // le fichier XML correspond a la configuration
            hmiConfigFilename_ = ConfigProperties.getProperty("hmiXmlConfiguration");
            final URL hmiConfigFile = loadFile(hmiConfigFilename_);
            // JAXB
            final JAXBElement<Configuration> configJaxbElement = ((JAXBElement<Configuration>) unmarshaller
                            .unmarshal(hmiConfigFile));
            // config
            config_ = configJaxbElement.getValue();
        } catch (final Exception e) {
            // Validation failures arrive as an UnmarshalException wrapping a SAXParseException;
            // unwrapping it lets the log point at the exact line and column in the XML.
            if (e instanceof UnmarshalException && ((UnmarshalException) e).getLinkedException() instanceof SAXParseException) {
                UnmarshalException ue = (UnmarshalException) e;
                SAXParseException saxpe = (SAXParseException) ue.getLinkedException();
                logger.error("Error in configuration file : " + saxpe.getMessage() + " line : ["
                                + saxpe.getLineNumber() + "] column : [" + saxpe.getColumnNumber() + "].");
            }
            logger.error("Error while starting the Config loader. " + e.getMessage()
                            + " See trace for more information.");
            // The stack trace is logged only at debug level; the error line above carries just the
            // message.
            logger.debug("Error while starting the Config loader. " + e.getMessage(), e);
            throw new Error("can't get hmi configuration from Xml file", e);
        }

    }

    public void beanStart() {
        // Does not load the XML itself, so loadJaxbConfig must already have succeeded.
        setupInit();
    }

    /**
     * Nothing is released on stop; the maps and config_ keep their contents.
     */
    public void beanStop() {
    }

    private void manageWorkstationProperties(Configuration config) {
        // Workstation properties
        WorkStationProperties workStationProperties = config.getWorkStationProperties();

        // A missing WorkStationProperties element or workstation list leaves the map empty instead
        // of failing.
        if (workStationProperties != null && workStationProperties.getWorkstationConfig() != null) {
            for (WorkstationConfig workstation : workStationProperties.getWorkstationConfig()) {
                // A later entry with the same IP address silently replaces the earlier one, unlike
                // business functions, which reject duplicates.
                workstationProperties_.put(workstation.getIpAddress(), workstation);
            }

        }
    }

    private void manageBusinessFunctions(final List<BizFunction> bizFunctions) throws Exception {
        // BusinessFunction may be a List
        for (final BizFunction bf : bizFunctions) {

            // Duplicate ids abort loading: for ids A, B, A the third entry throws after A and B
            // have already been stored.
            if (!bizFuncList_.containsKey(bf.getId())) {
                final List<String> listAlarmTypes = new ArrayList<String>();
                // Alarm type ids keep their XML order, and an empty alarm type list yields an
                // empty list value.
                for (AlarmType alarmType : bf.getAlarmType()) {
                    listAlarmTypes.add(alarmType.getId());
                }
                bizFuncList_.put(bf.getId(), listAlarmTypes);
            } else {
                // Caught by setupInit's generic handler and rethrown there as an Error.
                throw new ConfigValidationException("Business function with id " + bf.getId()
                                + " is defined more than once");
            }
        }

    }

    @Override
    public Map<String, List<String>> getBusinessFunctions() {
        // Returns the internal map itself, so changes made by callers alter the loader's state.
        return bizFuncList_;
    }

    @Override
    public Map<String, WorkstationConfig> getWorkstationproperties() {
        return workstationProperties_;
    }

    @Override
    public Map<String, String> getProjectConfigurationMap() {
        // Null until beanStart has run setupInit successfully.
        return projectConfigurationMap_;
    }

}
