/*
 * Checks the scanning session factory bean in two ways. The example Spring context must map the
 * annotated StrongLogLog entity. A bean built by hand from com.belvoto.model plus a jar written at
 * run time must map both that entity and the entity described in the jar. The hand-built bean
 * borrows the context's DataSource, so the context is closed only at the end.
 */
package com.belvoto;

import static org.junit.Assert.assertNotNull;

import com.belvoto.model.StrongLogLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

public class ClasspathScanningAnnotationSessionFactoryBeanTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void mapsScannedEntitiesAndJarMappings() throws Exception {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(
				"com/belvoto/example/applicationContext.xml");
		assertNotNull(context.getBean(SessionFactory.class).getClassMetadata(StrongLogLog.class));

		// The jar holds one mapping file at its root. The file describes a dynamic entity named
		// JarThing with a long id and a string name, so the test looks it up by entity name rather
		// than by class.
		File jar = folder.newFile("mappings.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		out.putNextEntry(new JarEntry("JarThing.hbm.xml"));
		out.write(("<!DOCTYPE hibernate-mapping PUBLIC \"-//Hibernate/Hibernate Mapping DTD 3.0//EN\""
				+ " \"http://www.hibernate.org/dtd/hibernate-mapping-3.0.dtd\"><hibernate-mapping>"
				+ "<class entity-name=\"JarThing\" table=\"JAR_THING\"><id name=\"id\" type=\"long\"/>"
				+ "<property name=\"name\" type=\"string\"/></class></hibernate-mapping>").getBytes("UTF-8"));
		// Closing the stream finishes writing the jar before the factory reads it.
		out.close();
		ClasspathScanningAnnotationSessionFactoryBean factory = new ClasspathScanningAnnotationSessionFactoryBean();
		factory.setDataSource(context.getBean(DataSource.class));
		factory.setBasePackages("com.belvoto.model");
		factory.setBaseJars(new Resource[] { new FileSystemResource(jar) });
		// Builds the SessionFactory by hand after all setters have run, as a container would.
		factory.afterPropertiesSet();
		assertNotNull(factory.getObject().getClassMetadata("JarThing"));
		assertNotNull(factory.getObject().getClassMetadata(StrongLogLog.class));
		context.close();
	}
}
