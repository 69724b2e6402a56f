/*
 * Validates CAS 1.0 tickets and, on success, loads the user named by the CAS principal through
 * Spring Security's UserDetailsService and stores an authenticated token, wrapped in a new
 * SecurityContext, in the HTTP session. preFilter skips validation entirely when the current
 * thread's security context already holds an authentication. userService has to be injected before
 * any ticket validates.
 */
package com.belvoto.cas.filter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jasig.cas.client.validation.Assertion;
import org.jasig.cas.client.validation.Cas10TicketValidationFilter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.context.SecurityContext;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.context.SecurityContextImpl;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.security.userdetails.UserDetailsService;

public class CasValidationFilter extends Cas10TicketValidationFilter {
	
	UserDetailsService userService;

	@Autowired
	public void setUserService(UserDetailsService userService) {
		this.userService = userService;
	}

	@Override
	protected void onSuccessfulValidation(HttpServletRequest request,
			HttpServletResponse response, Assertion assertion) {
		
		String username=assertion.getPrincipal().getName();
		
		// By the UserDetailsService contract an unknown name throws UsernameNotFoundException
		// instead of returning null.
		UserDetails userInfo=userService.loadUserByUsername(username);
		
		//set auth token
		UsernamePasswordAuthenticationToken authentication=new UsernamePasswordAuthenticationToken(userInfo, userInfo.getPassword(),
				userInfo.getAuthorities());
		// The three-argument token constructor marks the token authenticated; principal and
		// details are the same UserDetails.
		authentication.setDetails(userInfo);
        SecurityContext securityContext = new SecurityContextImpl();
        securityContext.setAuthentication(authentication);
        // getSession(false) never creates a session, so one must already exist; the context is
        // stored under the key Spring Security's session integration filter reads on later
        // requests.
        request.getSession(false).setAttribute("SPRING_SECURITY_CONTEXT", securityContext);
	
	}

	/**
	 * Returning false tells the superclass to stop its own processing, so when skipping validation
	 * this method has to pass the request down the chain itself.
	 */
	@Override
	protected boolean preFilter(final ServletRequest servletRequest,
			final ServletResponse servletResponse,
			final FilterChain filterChain) throws IOException, ServletException {
		SecurityContext securityContext=SecurityContextHolder.getContext();
		if (securityContext != null && securityContext.getAuthentication() != null) {
			filterChain.doFilter(servletRequest, servletResponse);
			return false;
		}
		return true;
	}

	public UserDetailsService getUserService() {
		return userService;
	}
	
}
